/*
 * Wraps the person screen's optional connection and hands it back unchanged.
 */
package app.data.thing

import at.intros.api.models.Connection

/** The person screen's state of a person: the user's connection with them (null when none was made). */
class ThingConnectionAndContact(private val connection: Connection?) {
    fun connection(): Connection? = connection
}
