// Stand-in for the push SDK's MessageAction (ie.nordavex.extremepush.api.model): one button of a push
// message, with what it opens. The project's NotificationOnClickHandlerService reads these fields.
package ie.nordavex.extremepush.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAction implements Parcelable {
    public String id;
    public String dismiss;
    public String url;
    public String mode;
    public String deeplink;
    public JSONObject intent;

    public MessageAction() {
    }

    protected MessageAction(Parcel in) {
        id = in.readString();
        dismiss = in.readString();
        url = in.readString();
        mode = in.readString();
        deeplink = in.readString();
        String intentJson = in.readString();
        try {
            intent = intentJson == null ? null : new JSONObject(intentJson);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(dismiss);
        dest.writeString(url);
        dest.writeString(mode);
        dest.writeString(deeplink);
        dest.writeString(intent == null ? null : intent.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageAction> CREATOR = new Creator<MessageAction>() {
        @Override
        public MessageAction createFromParcel(Parcel in) {
            return new MessageAction(in);
        }

        @Override
        public MessageAction[] newArray(int size) {
            return new MessageAction[size];
        }
    };
}
