/*
 * Wraps Facebook login and link sharing for the game. login must run first: it initializes the SDK
 * and creates the share dialog and one CallbackManager that both the share and login callbacks are
 * registered on. onActivityResult forwards activity results to that manager, which is how those
 * callbacks get invoked. A successful login fires a Graph "me" request, and its profile fields
 * reach the current BaseScreen's logCallback as a map, or null on failure. shareLink keeps a
 * single pending callback, which the share result answers once and then clears.
 */
package net.lannetec.yahtzee.dice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.HashMap;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.platform.PlatformServices;
import net.lannetec.yahtzee.goalscreen.BaseScreen;
import net.lannetec.yahtzee.support.GameUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookHelper {
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    /**
     * Holds at most one outstanding share request. A new shareLink call replaces it, so an earlier
     * caller still waiting is never answered.
     */
    private PlatformServices.Callback pendingCallback;

    public FacebookHelper() {
    }

    /**
     * The context must be an Activity, because it is cast for the ShareDialog. Calling login again
     * replaces the dialog and the manager, and registers fresh callbacks.
     */
    public void login(final Context context, final YahtzeeGame game) {
        FacebookSdk.sdkInitialize(context);
        shareDialog = new ShareDialog((Activity) context);
        callbackManager = CallbackManager.Factory.create();
        shareDialog.registerCallback(callbackManager, new FacebookCallback<com.facebook.share.Sharer.Result>() {
            @Override
            public void onSuccess(com.facebook.share.Sharer.Result result) {
                if (pendingCallback != null) {
                    // Counts as shared only when result.getPostId() is non-null and non-empty.
                    pendingCallback.onResult(result != null && result.getPostId() != null && !result.getPostId().isEmpty());
                }
                // Cleared after answering, so each share request gets exactly one result. The
                // onCancel and onError handlers below also answer false.
                pendingCallback = null;
            }

            @Override
            public void onCancel() {
                if (pendingCallback != null) {
                    pendingCallback.onResult(false);
                }
                pendingCallback = null;
            }

            @Override
            public void onError(FacebookException error) {
                if (pendingCallback != null) {
                    pendingCallback.onResult(false);
                }
                pendingCallback = null;
            }
        });
        // Registered on the same manager as the share callback, so one onActivityResult forwarding
        // serves both flows.
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // A cancelled login reports nothing to the screen.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                GameUtils.logDebug("failed login");
                // Fall back to the cached profile, if any
                if (Profile.getCurrentProfile() != null) {
                    // On error with a cached profile, the screen still gets name and id, with
                    // email left empty.
                    String name = Profile.getCurrentProfile().getName();
                    String fbId = Profile.getCurrentProfile().getId();
                    HashMap<String, String> info = new HashMap<String, String>();
                    info.put("name", name);
                    info.put("fb_id", fbId);
                    info.put("email", "");
                    ((BaseScreen) game.getScreen()).logCallback(info);
                } else {
                    ((BaseScreen) game.getScreen()).logCallback(null);
                }
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                GameUtils.logDebug("success login");
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A missing object, a missing response or a response error all lead to
                        // logCallback(null) instead of a partial map.
                        if (object != null && response != null && response.getError() == null) {
                            GameUtils.logDebug(response.toString());
                            // Each field defaults to "" when the JSON lacks it, so the map always
                            // has all three keys.
                            String name = "";
                            try {
                                name = object.getString("name");
                            } catch (JSONException ignored) {
                            }
                            String id = "";
                            try {
                                id = object.getString("id");
                            } catch (JSONException ignored) {
                            }
                            String email = "";
                            try {
                                email = object.getString("email");
                            } catch (JSONException ignored) {
                            }
                            HashMap<String, String> info = new HashMap<String, String>();
                            info.put("name", name);
                            info.put("fb_id", id);
                            info.put("email", email);
                            // If no screen is active, the result is dropped.
                            if (game.getScreen() != null) {
                                ((BaseScreen) game.getScreen()).logCallback(info);
                            }
                        } else {
                            if (game.getScreen() != null) {
                                ((BaseScreen) game.getScreen()).logCallback(null);
                            }
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // Asks the Graph API for exactly the three fields read in onCompleted.
                parameters.putString("fields", "id, name, email");
                request.setParameters(parameters);
                // Runs asynchronously, so onCompleted fires later, after onSuccess has returned.
                request.executeAsync();
            }
        });
    }

    /**
     * The callback gets true only when the dialog reports a post id, and false on cancel, error or
     * when the dialog cannot be shown.
     */
    public void shareLink(String title, String content, String link, String imageUrl, PlatformServices.Callback callback) {
        // The callback is stored before the check. When the check fails, nothing is shown and the
        // callback is answered at once as not shared.
        pendingCallback = callback;
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(title)
                    .setContentDescription(content + "\n" + "#yahtzeediceonline")
                    .setImageUrl(Uri.parse(imageUrl))
                    .setContentUrl(Uri.parse(link))
                    .build();

            shareDialog.show(linkContent);
        } else {
            pendingCallback = null;
            callback.onResult(false);
        }
    }

    /**
     * Must be called from the activity's onActivityResult. callbackManager is only set by login,
     * so login must have run first.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    protected void onDestroy() {
    }

    /**
     * Asks for public_profile and email. The outcome reaches the login callback registered in
     * login, once the activity result is forwarded.
     */
    public void startLogin(final Activity activity) {
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    public void logout() {
        com.facebook.login.LoginManager.getInstance().logOut();
    }
}
