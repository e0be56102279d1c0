/*
 * Gson fills both fields from JSON, so name has no setter and stays null when the backend omits
 * it.
 */
package at.intros.api.models;

import com.google.gson.annotations.SerializedName;

/** A link from one thing (person, exhibitor) to another, e.g. a representative to the company. */
public class Relation {
    /**
     * The id of the linked thing; set only through the constructor.
     */
    @SerializedName("to_thing_id")
    private final Long toThingId;

    public Relation(Long toThingId) {
        this.toThingId = toThingId;
    }

    public Long getToThingId() {
        return toThingId;
    }

    /** The other thing's name (the person screen's relationships). */
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
