/*
 * Turns any failure from a network call into an exception that carries a message for the user.
 * getException checks the cause's type in a fixed order: timeout, then no connection or unknown
 * host, then HTTP error, then JSON parse error, then the cause's own message, and finally a
 * generic text. For HTTP errors it first tries to read a reason from the error body as JSON. If
 * that fails, it uses a text containing the status code.
 */
package baseframe.base;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.kaopudian.rdbike.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

import ui.modes.BaseData;

/**
 * 网络请求异常, 把请求失败的原因转成给用户看的提示
 */
public class NetException extends Exception {

    private String errorMsg;

    /**
     * errorMsg is also passed to super, so getMessage and getErrorMsg return the same text.
     */
    public NetException(Throwable cause, String errorMsg) {
        super(errorMsg, cause);
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public static NetException getException(Throwable e, Context context) {
        String msg;
        if (e instanceof SocketTimeoutException) {
            msg = context.getString(R.string.hud_net_timeout);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            msg = context.getString(R.string.hud_net_unavailable);
        } else if (e instanceof HttpException) {
            String retDesc = retDesc((HttpException) e);
            // For example, a 500 response whose body is not JSON gives the server-error text
            // formatted with 500.
            msg = retDesc != null ? retDesc : context.getString(R.string.hud_net_server_error, ((HttpException) e).code());
        } else if (e instanceof JsonParseException) {
            msg = context.getString(R.string.hud_net_parse_error);
        } else if (e.getMessage() != null) {
            msg = e.getMessage();
        } else {
            msg = context.getString(R.string.hud_net_unknown_error);
        }
        return new NetException(e, msg);
    }

    /** 服务器拒绝请求时 JSON 里给的原因, 没有则 null */
    private static String retDesc(HttpException e) {
        try {
            // Any exception while reading or parsing the body, such as a missing body or non-JSON
            // text, returns null; a null from getRetDesc has the same effect in the caller, which
            // falls back to the status-code text.
            return new Gson().fromJson(e.response().errorBody().string(), BaseData.class).getRetDesc();
        } catch (Exception notJson) {
            return null;
        }
    }
}
