package standin;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.Map;

import static standin.PosServer.INVALID;
import static standin.PosServer.fail;
import static standin.PosServer.need;
import static standin.PosServer.ok;

/**
 * The main screen's paths: the drawer's avatar upload. Tables used: employees.
 */
public final class MainApi {

	private MainApi() {
	}

	public static void register(final PosServer s) {
		s.register("employee/updateHead", p -> updateHead(s, p));
	}

	/**
	 * employee/updateHead{userId, photo} => PhotoResponse {photoUrl}. The app sends the PNG as
	 * Base64 that it URL-encoded itself before the form encoding; the picture is kept and served
	 * at the URL returned, which becomes the employee's logo.
	 */
	static JsonObject updateHead(PosServer s, Map<String, String> p) {
		JsonObject emp = s.get("employees", "userId", need(p, "userId"), "员工不存在");
		byte[] png;
		try {
			png = Base64.getMimeDecoder().decode(URLDecoder.decode(need(p, "photo", "请选择头像"), "UTF-8"));
		} catch (IllegalArgumentException | UnsupportedEncodingException e) {
			throw fail(INVALID, "头像图片无效");
		}
		if (png.length < 8 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G')
			throw fail(INVALID, "头像图片无效");
		String path = "img/head-" + PosServer.str(emp, "userId") + "-" + s.photos.size() + ".png";
		s.photos.put(path, png);
		String url = s.url() + "/" + path;
		emp.addProperty("logo", url);
		JsonObject reply = ok("头像修改成功");
		reply.addProperty("photoUrl", url);
		return reply;
	}
}
