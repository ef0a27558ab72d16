package com.facebook.efun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnora.core.tools.EfunLocalUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the publisher's Facebook SDK wrapper (sign-in service). Signs in at once, without
 * any Facebook page, as a user whose id is derived from the device (same device, same id); the
 * business id is derived the same way. Logging out forgets the signed-in user. The user's friends
 * are those a test puts in FRIENDS (none by default); an invite with no ids invites them all, as if
 * the player picked every one; setCancelling(true) makes the player cancel sign-in and invites.
 */
public class EfunFacebookProxy {

    public interface EfunFbLoginCallBack {
        void onSuccess(User user);

        void onError(String cause);

        void onCancel();
    }

    public interface EfunFbBusinessIdCallBack {
        void onSuccess(String businessId);

        void onError();
    }

    public interface EfunFbFriendsCallBack {
        void onSuccess(List<User> friends, String nextCursor, String previousCursor);
    }

    public interface EfunFbInviteCallBack {
        void onSuccess(String requestId, ArrayList<String> invitedIds);

        void onCancel();
    }

    public static class User {
        private final String userId;
        private final String name;

        public User(String userId) {
            this(userId, "Player " + userId.substring(Math.max(0, userId.length() - 4)));
        }

        public User(String userId, String name) {
            this.userId = userId;
            this.name = name;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }
    }

    public static final List<User> FRIENDS = new ArrayList<User>();
    private static boolean cancelling;
    private static int requests;
    private static User signedIn;
    private final Context context;

    public EfunFacebookProxy(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void setCancelling(boolean cancelling) {
        EfunFacebookProxy.cancelling = cancelling;
    }

    public void fbLogin(Activity activity, EfunFbLoginCallBack callBack) {
        if (cancelling) {
            callBack.onCancel();
            return;
        }
        signedIn = new User(deviceNumber(context, "facebook"));
        callBack.onSuccess(signedIn);
    }

    public void requestBusinessId(Activity activity, EfunFbBusinessIdCallBack callBack) {
        if (signedIn == null) {
            callBack.onError();
        } else {
            callBack.onSuccess(deviceNumber(context, "facebook-business"));
        }
    }

    /** One page of FRIENDS: at most limit from the cursor (an index, "" for the first page). */
    public void fetchFriends(Activity activity, int limit, String cursor, EfunFbFriendsCallBack callBack) {
        int from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        int to = Math.min(FRIENDS.size(), from + limit);
        callBack.onSuccess(new ArrayList<User>(FRIENDS.subList(Math.min(from, to), to)),
                to < FRIENDS.size() ? String.valueOf(to) : "", from > 0 ? String.valueOf(Math.max(0, from - limit)) : "");
    }

    public void invite(Activity activity, List<String> ids, String title, String message, EfunFbInviteCallBack callBack) {
        if (cancelling) {
            callBack.onCancel();
            return;
        }
        ArrayList<String> invited = new ArrayList<String>(ids);
        if (invited.isEmpty()) {
            for (User friend : FRIENDS) {
                invited.add(friend.getUserId());
            }
        }
        callBack.onSuccess(deviceNumber(context, "facebook-request-" + (++requests)), invited);
    }

    public void fbLogout(Activity activity) {
        signedIn = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** A 15-digit number derived from the device id and the service name. */
    static String deviceNumber(Context context, String service) {
        UUID uuid = UUID.nameUUIDFromBytes((service + ":" + EfunLocalUtil.getLocalMacAddress(context)).getBytes());
        return String.valueOf(100000000000000L + Math.abs(uuid.getMostSignificantBits() % 900000000000000L));
    }
}
