package stubs.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * A stored user: login data and the profile that /user/info/get returns as the app's UserInfo.
 */
public final class Account {

    private final long uid;
    private final long erbanNo;
    private volatile String phone;
    private volatile String password;
    private volatile String nick;
    private volatile String avatar;
    private volatile int gender;
    /** Birthday, epoch milliseconds; 0 when unset. */
    private volatile long birth;
    private volatile String userDesc;
    private volatile String signture;
    private volatile String region;
    /** The audio intro's url and its length in seconds. */
    private volatile String userVoice;
    private volatile int voiceDura;
    /** A platform super admin (may manage any room). */
    private volatile boolean superAdmin;

    Account(long uid, long erbanNo, String phone, String password) {
        this.uid = uid;
        this.erbanNo = erbanNo;
        this.phone = phone;
        this.password = password;
    }

    public long uid() {
        return uid;
    }

    public long erbanNo() {
        return erbanNo;
    }

    public String phone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** The password in plain text (the app sends it encrypted; see PasswordCodec). */
    public String password() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String nick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String avatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int gender() {
        return gender;
    }

    /** 1 male, 2 female. */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public long birth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String userDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public void setSignture(String signture) {
        this.signture = signture;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String userVoice() {
        return userVoice;
    }

    public void setUserVoice(String userVoice) {
        this.userVoice = userVoice;
    }

    public int voiceDura() {
        return voiceDura;
    }

    public void setVoiceDura(int voiceDura) {
        this.voiceDura = voiceDura;
    }

    public boolean isSuperAdmin() {
        return superAdmin;
    }

    public void setSuperAdmin(boolean superAdmin) {
        this.superAdmin = superAdmin;
    }

    /**
     * The profile in the shape of the app's UserInfo. A part that keeps more profile data adds
     * its fields to the returned object in its own endpoint.
     */
    public JsonObject toUserInfo() {
        JsonObject json = new JsonObject();
        json.addProperty("uid", uid);
        json.addProperty("erbanNo", erbanNo);
        json.addProperty("nick", nick);
        json.addProperty("avatar", avatar);
        json.addProperty("gender", gender);
        json.addProperty("phone", phone);
        json.addProperty("bindPhone", phone != null && !phone.isEmpty());
        json.addProperty("bindPasswd", password != null && !password.isEmpty());
        json.addProperty("userDesc", userDesc);
        json.addProperty("signture", signture);
        json.addProperty("region", region);
        json.addProperty("userVoice", userVoice);
        json.addProperty("voiceDura", voiceDura);
        json.addProperty("superAdmin", superAdmin);
        if (birth > 0) {
            LocalDate day = java.time.Instant.ofEpochMilli(birth).atZone(ZoneId.systemDefault()).toLocalDate();
            json.addProperty("birth", birth);
            json.addProperty("birthStr", day.format(DateTimeFormatter.ISO_LOCAL_DATE));
            json.addProperty("age", java.time.Period.between(day, LocalDate.now()).getYears());
        }
        return json;
    }
}
