/*
 * Checks two tools. The first is the request key: an RSA public-key encryption of the user id and
 * app key, sent as the "key" parameter of a mine_list POST. The second is TimeUtil.progressTime's
 * minutes:seconds text. One test sends a long key and expects the user's two playlists back. It
 * then sends a key with a wrong app key and expects the JsonCallback to keep code 4001 and show
 * its toast. mineList builds both POSTs against MainConfig.getHost().
 */
package com.seltavan.opern.tools.basic;

import static org.junit.Assert.assertEquals;

import com.lzy.okgo.request.PostRequest;
import com.seltavan.opern.AppTest;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.model.LoginSuccess;
import com.seltavan.opern.model.LzyResponse;
import com.seltavan.opern.model.PlayListInfo;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BasicToolsTest extends AppTest {

    /**
     * The server opens the key with its private key block by block, so a key text longer than one
     * block finds the user only when every block is right. A wrong key answers 4001.
     */
    @Test
    public void longKeyOpensInBlocksAndCodesSplitSuccessFromError() {
        // loginAs supplies the userid and appkey that the plain key text is built from.
        LoginSuccess user = loginAs("seed@opern.test");
        StringBuilder pad = new StringBuilder();
        for (int i = 0; i < 300; i++) pad.append('x');
        String key = RSA.encryptByPublic("uid=" + user.userid + "&appkey=" + user.appkey + "&pad=" + pad);

        // A one-slot array lets the anonymous callbacks write a value that the test thread reads.
        // It holds the list, "success", or the exception.
        Object[] result = new Object[1];
        mineList(key).execute(new JsonCallback<LzyResponse<List<PlayListInfo>>>() {
            @Override
            public void onSuccess(LzyResponse<List<PlayListInfo>> response, Call call, Response resp) {
                result[0] = response.data;
            }
        });
        waitFor(() -> result[0] != null);
        List<PlayListInfo> lists = (List<PlayListInfo>) result[0];
        assertEquals(2, lists.size());
        assertEquals("诗歌精选", lists.get(0).name);

        JsonCallback<LzyResponse<List<PlayListInfo>>> failing = new JsonCallback<LzyResponse<List<PlayListInfo>>>() {
            @Override
            public void onSuccess(LzyResponse<List<PlayListInfo>> response, Call call, Response resp) {
                result[0] = "success";
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // super.onError runs before result[0] is set, so whatever the base callback
                // records is in place when the wait ends.
                super.onError(call, response, e);
                result[0] = e;
            }
        };
        // Cleared so the next wait does not end at once on the previous list.
        result[0] = null;
        mineList(RSA.encryptByPublic("uid=" + user.userid + "&appkey=wrong")).execute(failing);
        waitFor(() -> result[0] != null);
        assertEquals(4001, failing.defaultCode);
        assertEquals("需要登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressTimeIsMinutesAndSeconds() {
        assertEquals("00:00", TimeUtil.progressTime(0));
        // Milliseconds are cut down, not rounded: 59999 ms shows 00:59. Minutes never roll into
        // hours: 3661000 ms is 61 min 1 s, shown as 61:01.
        assertEquals("00:59", TimeUtil.progressTime(59999));
        assertEquals("03:35", TimeUtil.progressTime(215000));
        assertEquals("61:01", TimeUtil.progressTime(3661000));
    }

    private static PostRequest mineList(String key) {
        // Both parameters go into one POST to the app host; the server picks the handler from
        // "action".
        PostRequest request = new PostRequest(MainConfig.getHost());
        request.addParam("key", key);
        request.addParam("action", "mine_list");
        return request;
    }
}
