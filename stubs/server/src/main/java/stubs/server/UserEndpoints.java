package stubs.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Profiles (UserModel): /user/info/get, and user/update (the caller's own profile).
 */
final class UserEndpoints implements EndpointGroup {

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/user/info/get", request -> userInfo(request, store));
        routes.add("/user/update", request -> update(request, store));
    }

    /** Answers the UserResult shape: data = UserInfo of the uid asked for. */
    private static Result userInfo(Request request, Store store) {
        Account account = store.account(request.requireLong("uid"));
        if (account == null) {
            return Result.fail(404, "用户不存在");
        }
        return profile(account, store);
    }

    private static Result profile(Account account, Store store) {
        JsonObject profile = account.toUserInfo();
        SettingsEndpoints.addToProfile(store, account.uid(), profile);
        HallEndpoints.addToProfile(store, account.uid(), profile);
        FamilyEndpoints.addToProfile(store, account.uid(), profile);
        ProfileEndpoints.addToProfile(store, account.uid(), profile);
        ChatEndpoints.addToProfile(store, account.uid(), profile);
        CommunityEndpoints.addToProfile(store, account.uid(), profile);
        return Result.ok(profile);
    }

    /**
     * Sets the fields sent (nick, avatar, gender, birth as yyyy-MM-dd, userDesc, signture, region,
     * userVoice with voiceDura) on the caller's profile.
     */
    private static Result update(Request request, Store store) {
        Account account = store.account(request.requireTicketUid(store));
        if (request.param("nick") != null) {
            account.setNick(request.param("nick"));
        }
        if (request.param("avatar") != null) {
            account.setAvatar(request.param("avatar"));
        }
        if (request.param("gender") != null) {
            account.setGender(request.intParam("gender", 0));
        }
        if (request.param("birth") != null) {
            account.setBirth(LocalDate.parse(request.param("birth")).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        if (request.param("userDesc") != null) {
            account.setUserDesc(request.param("userDesc"));
        }
        if (request.param("signture") != null) {
            account.setSignture(request.param("signture"));
        }
        if (request.param("region") != null) {
            account.setRegion(request.param("region"));
        }
        if (request.param("userVoice") != null) {
            account.setUserVoice(request.param("userVoice"));
        }
        if (request.param("voiceDura") != null) {
            account.setVoiceDura(request.intParam("voiceDura", 0));
        }
        return profile(account, store);
    }
}
