// Stand-in for the push SDK's Message (ie.nordavex.extremepush.api.model): one push message, passed
// between the SDK and the project's NotificationOnClickHandlerService as an intent extra.
package ie.nordavex.extremepush.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Message implements Parcelable {
    public String id;
    public Map<String, String> data = new HashMap<>();
    public ArrayList<MessageAction> actions;
    public String url;
    public String deeplink;

    public Message() {
    }

    protected Message(Parcel in) {
        id = in.readString();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            data.put(in.readString(), in.readString());
        }
        actions = in.createTypedArrayList(MessageAction.CREATOR);
        url = in.readString();
        deeplink = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(data.size());
        for (Map.Entry<String, String> entry : data.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeTypedList(actions);
        dest.writeString(url);
        dest.writeString(deeplink);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
