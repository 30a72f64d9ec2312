package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;
import static stubserver.BackendServer.page;

/**
 * Push settings and the person's messages: PublicDataQuery.do type push (read by
 * HttpUtils.getPushStatus at every login), PushSwitch.do (PersonalSettingActivity stores them),
 * PushMsgQuery.do (CommonMessageActivity, "my messages", 10 a page).
 *
 * Data: home_push_settings.json [{IdNo, DeviceToken, OperFlag, Type1..Type4}] ("0" = on, "1" = off; a
 * person without a row has everything on); home_push_messages.json [{IdNo, Title, DoneTime, Content}].
 */
public final class PushOps implements Area {

    static final String[] FLAGS = {"OperFlag", "Type1", "Type2", "Type3", "Type4"};

    @Override
    public void register(BackendServer s) {
        s.op("PublicDataQuery.do:push", true, this::pushStatus);
        s.op("PushSwitch.do", true, this::pushSwitch);
        s.op("PushMsgQuery.do", true, this::messages);
    }

    /** The logged-in person's switches; everything on ("0") until the person sets them. */
    JsonObject pushStatus(Req req) {
        JsonObject row = req.data().find("home_push_settings", "IdNo", req.personId());
        JsonObject a = ok();
        for (String f : FLAGS) a.addProperty(f, row == null ? "0" : Data.str(row, f));
        return a;
    }

    /** Stores the switches (each "0" or "1") and the device token for the logged-in person. */
    JsonObject pushSwitch(Req req) {
        for (String f : FLAGS) {
            String v = req.param(f, "");
            if (!v.equals("0") && !v.equals("1")) return fail("validation.errormsg", "推送设置有误: " + f);
        }
        JsonObject row = req.data().find("home_push_settings", "IdNo", req.personId());
        if (row == null) {
            row = new JsonObject();
            row.addProperty("IdNo", req.personId());
            req.data().add("home_push_settings", row);
        }
        row.addProperty("DeviceToken", req.param("DeviceToken", ""));
        for (String f : FLAGS) row.addProperty(f, req.param(f));
        return ok();
    }

    /** The logged-in person's messages, newest first, 10 a page from currentIndex. */
    JsonObject messages(Req req) {
        List<JsonObject> rows = Data.newestFirst(
                req.data().rows("home_push_messages", r -> req.personId().equals(Data.str(r, "IdNo"))), "DoneTime");
        rows.replaceAll(r -> Data.pick(r, "Title", "DoneTime", "Content"));
        return page(ok(), rows, req, 10);
    }
}
