/*
 * Sends a channel rating, with or without feedback labels, to the REST API on the IO context and
 * reports success as a Boolean. Both calls first look up the current user id and return false if
 * none exists. Only the plain rating path passes HTTP error messages to a callback.
 */
package app.feedback

import at.intros.api.NetworkResponse
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.api.RestApi
import user.UserRepository

class RatingRemoteRepository(
	private val userRepository: UserRepository,
	private val restApi: RestApi,
	private val ioCoroutineContext: CoroutineContext = Dispatchers.IO,
) : RatingRepository {

	override suspend fun sendRating(
		channelId: String,
		rating: Int,
		onError: (errorMessage: String) -> Unit,
	): Boolean {
		return withContext(ioCoroutineContext) {
			// A null user id or null value ends the call with false before any network request.
			val userId = userRepository.getUserId()?.value() ?: return@withContext false
			val result =
				restApi.postRating(channelUrl = channelId, userId = userId.toLong(), rating = rating)
			when (result) {
				is NetworkResponse.Success -> true
				is NetworkResponse.Error.HttpError -> {
					// The callback runs inside the IO context, so callers that touch UI must
					// switch threads themselves.
					onError(result.message)
					false
				}
				else -> false
			}
		}
	}

	override suspend fun sendRatingWithFeedback(
		channelId: String,
		rating: Int,
		feedbackLabels: List<String>,
	): Boolean {
		return withContext(ioCoroutineContext) {
			val userId = userRepository.getUserId()?.value() ?: return@withContext false
			val result = restApi.postRatingWithFeedback(
				channelUrl = channelId,
				userId = userId.toLong(),
				rating = rating,
				labelsFeedback = feedbackLabels,
			)
			// Every error kind, HTTP or otherwise, maps to false and reports no message.
			when (result) {
				is NetworkResponse.Success -> true
				is NetworkResponse.Error -> false
			}
		}
	}
}
