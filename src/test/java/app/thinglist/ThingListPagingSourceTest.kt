/*
 * Tests ThingListPagingSource against a repository built on StandInApi, with a signed-in user and
 * container 101 stored. Each load maps the page's items to names, marking featured users with " *"
 * and anything that is not a user as "add". The first page starts with the add entry, then the
 * featured users, then everyone. Page 2 is empty and has no next key. A filtered search leaves the
 * featured entries out.
 */
package app.thinglist

import androidx.paging.PagingSource
import app.testing.StandInApi
import at.intros.api.models.NativeListModel
import com.zenredor.ui.launcher.LauncherViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import thing.ThingRepositoryImpl
import user.UserRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class ThingListPagingSourceTest {
    private val api = StandInApi()
    private val repository = ThingRepositoryImpl(UserRepositoryImpl(api.restApi, api.db), api.restApi)

    @After
    fun tearDown() = api.stop()

    /**
     * Builds a new source for each call with the same fixed arguments and a page size of 20. The
     * cast makes any LoadResult.Error fail the test with a ClassCastException.
     */
    private fun load(filter: String?, page: Int?, showAddButton: Boolean = false) = runBlocking {
        val source = ThingListPagingSource(7, repository, "exhibitors", filter, null, null, "name", "en", showAddButton)
        source.load(PagingSource.LoadParams.Refresh(page, 20, false)) as PagingSource.LoadResult.Page
    }

    private fun PagingSource.LoadResult.Page<Int, NativeListModel>.names() =
        data.map { if (it is NativeListModel.NativeListUser) it.name + (if (it.isFeaturedThing) " *" else "") else "add" }

    @Test
    fun theFirstPageLeadsWithTheFeaturedPeopleAndASearchLeavesThemOut() {
        api.signIn("anna@example.com", "Vienna2027")
        // The container id goes into secure preferences before the first load.
        api.app.getSecurePreferences().edit().putLong(LauncherViewModel.CONTAINER_ID, 101L).commit()
        val first = load(null, null, showAddButton = true)
        assertEquals(listOf("add", "Dmitri Volkov *", "Anna Berger", "Ben Okafor", "Carla Ruiz", "Dmitri Volkov", "Eva Lind"), first.names())
        // The first page has no previous key and points forward to page 2. The empty page 2 points
        // back to 1 and has no next key.
        assertEquals(null to 2, first.prevKey to first.nextKey)
        val second = load(null, 2)
        assertEquals(emptyList<String>(), second.names())
        assertEquals(1 to null, second.prevKey to second.nextKey)
        assertEquals(listOf("Carla Ruiz"), load("carl", null).names())
    }
}
