/*
 * Gson model of one meeting attendee, with each field read from the JSON key named in its
 * SerializedName. The constructor takes all twelve values in field order. After that, only
 * feedback and the two extended feedback lists can change, through their setters. Boxed numbers
 * stay null when the JSON has no value for them.
 */
package at.intros.api.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** One participant of a meeting, with their answer (status) and the feedback they gave. */
public class Attendee {
    @SerializedName("thing_id") private String thingId;
    @SerializedName("name") private String name;
    @SerializedName("picture_url") private String pictureUrl;
    @SerializedName("company_name") private String companyName;
    @SerializedName("headline") private String headline;
    @SerializedName("status") private String status;
    @SerializedName("type_id") private Integer typeId;
    @SerializedName("date_seen") private Long dateSeen;
    @SerializedName("feedback") private Integer feedback;
    /**
     * Lists are stored and returned as given, not copied, so changes made through a getter's
     * result show in this object.
     */
    @SerializedName("extended_feedback") private List<String> extendedFeedback;
    @SerializedName("extended_feedback_id") private List<Integer> extendedFeedbackId;
    @SerializedName("seen") private Integer seen;

    public Attendee(String thingId, String name, String pictureUrl, String companyName, String headline,
                    String status, Integer typeId, Long dateSeen, Integer feedback, List<String> extendedFeedback,
                    List<Integer> extendedFeedbackId, Integer seen) {
        this.thingId = thingId;
        this.name = name;
        this.pictureUrl = pictureUrl;
        this.companyName = companyName;
        this.headline = headline;
        this.status = status;
        this.typeId = typeId;
        this.dateSeen = dateSeen;
        this.feedback = feedback;
        this.extendedFeedback = extendedFeedback;
        this.extendedFeedbackId = extendedFeedbackId;
        this.seen = seen;
    }

    public String getThingId() { return thingId; }
    public String getName() { return name; }
    public String getPictureUrl() { return pictureUrl; }
    public String getCompanyName() { return companyName; }
    public String getHeadline() { return headline; }
    public String getStatus() { return status; }
    public Integer getTypeId() { return typeId; }
    public Long getDateSeen() { return dateSeen; }
    public Integer getFeedback() { return feedback; }
    /**
     * Replaces the rating; null is accepted.
     */
    public void setFeedback(Integer feedback) { this.feedback = feedback; }
    public List<String> getExtendedFeedback() { return extendedFeedback; }
    public void setExtendedFeedback(List<String> extendedFeedback) { this.extendedFeedback = extendedFeedback; }
    public List<Integer> getExtendedFeedbackId() { return extendedFeedbackId; }
    /**
     * Setting one extended list leaves the other unchanged, so a caller changing both must set
     * each.
     */
    public void setExtendedFeedbackId(List<Integer> extendedFeedbackId) { this.extendedFeedbackId = extendedFeedbackId; }
    public Integer getSeen() { return seen; }
}
