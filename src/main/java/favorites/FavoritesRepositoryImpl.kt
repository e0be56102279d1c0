/*
 * Holds a user and a container repository and declares nothing more.
 */
package favorites

import app.repository.ContainerRepository
import user.UserRepository

class FavoritesRepositoryImpl(
    private val userRepository: UserRepository,
    private val containerRepository: ContainerRepository,
) : FavoritesRepository
