/*
 * Each extension returns the matching User property as is, nulls included.
 */
package at.intros.api.models

/*
 * The bean-style getters of User (getId(), getName(), ...), the form the swipe cards' view model
 * reads a person in.
 */

fun User.getId(): Long = id

fun User.getName(): String? = name

fun User.getGroups(): List<Group>? = groups

fun User.getDidAnswerYes(): Int? = didAnswerYes
