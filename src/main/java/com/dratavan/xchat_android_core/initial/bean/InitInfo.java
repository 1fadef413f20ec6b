/*
 * Serializable bean carrying the app's startup configuration: exchange rates, feature switches,
 * level numbers, public chat room identifiers, and nested components for faces, noble resources,
 * splash, monsters, tax and bottom tabs. It holds no logic; each getter returns the stored field
 * and each setter overwrites it, so lists and nested objects are shared with the caller rather
 * than copied. The @SerializedName annotation shows it is filled by Gson. Fields missing from the
 * source JSON keep Java defaults: zero, false or null.
 */
package com.dratavan.xchat_android_core.initial.bean;

import com.google.gson.annotations.SerializedName;
import com.dratavan.xchat_android_core.initial.FaceComponent;
import com.dratavan.xchat_android_core.initial.NobleResourceComponent;
import com.dratavan.xchat_android_core.initial.SplashComponent;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInitInfo;
import com.dratavan.xchat_android_core.noble.NobleRight;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes every non-null reference field, so FaceComponent,
 * TaxInfo and the other nested types must be Serializable too, or writing fails with
 * NotSerializableException.
 */
public class InitInfo implements Serializable {
    private double exchangeGoldRate;
    private int gameTime;
    private double exchangeRate;
    private AppUpgradePackageAddress updateUrl;
    private FaceComponent faceJson;
    private List<String> domainList;
    private boolean captchaSwitch;
    private boolean gameSwitch;
    private boolean gameRankSwitch;
    private boolean reportSwitch;
    private boolean graySwitch;
    private List<MonsterInitInfo> monsters;
    private int gameFrequency;
    private String webHostName;
    /**
     * currentTime arrives as a String and is not parsed here; any time arithmetic needs a
     * conversion first.
     */
    private String currentTime;
    /**
     * openBoxSwitchLevelNo and openBoxSwitch repeat the pair that BoxInfo holds; this copy is the
     * one InitInfo exposes.
     */
    private int openBoxSwitchLevelNo;
    private boolean openBoxSwitch;
    private TaxInfo tax;
    /**
     * The public chat room is identified two ways, a numeric long id and a separate uid string,
     * and nothing here checks one against the other.
     */
    private long publicChatRoomId;
    private String publicChatRoomUid;
    /**
     * The LevelNo fields are plain ints with no range check; when absent from the source they read
     * 0.
     */
    private int worldGroupChatLevelNo;
    private int privateChatLevelNo;
    /**
     * teenagerMode is an int rather than a boolean, so it can carry more than two states.
     */
    private int teenagerMode;
    private List<NobleRight> rights;
    private boolean sandbox;
    private SplashComponent splashVo;
    private int certificationType;

    private int publicChatRoomLevelNo;

    /**
     * Gson reads the JSON key nobleZip into nobleResource; changing the annotation value breaks
     * the mapping, while renaming the field does not.
     */
    @SerializedName("nobleZip")
    private NobleResourceComponent nobleResource;
    /**
     * Holds the tab list and its version; null when the source omits bottomTabs.
     */
    private BottomTabsInfo bottomTabs;

    public BottomTabsInfo getBottomTabs() {
        return bottomTabs;
    }

    public int getCertificationType() {
        return certificationType;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public List<String> getDomainList() {
        return domainList;
    }

    public double getExchangeGoldRate() {
        return exchangeGoldRate;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public FaceComponent getFaceJson() {
        return faceJson;
    }

    public int getGameFrequency() {
        return gameFrequency;
    }

    public int getGameTime() {
        return gameTime;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are visible through this
     * object.
     */
    public List<MonsterInitInfo> getMonsters() {
        return monsters;
    }

    public NobleResourceComponent getNobleResource() {
        return nobleResource;
    }

    public int getOpenBoxSwitchLevelNo() {
        return openBoxSwitchLevelNo;
    }

    public int getPrivateChatLevelNo() {
        return privateChatLevelNo;
    }

    public long getPublicChatRoomId() {
        return publicChatRoomId;
    }

    public int getPublicChatRoomLevelNo() {
        return publicChatRoomLevelNo;
    }

    public String getPublicChatRoomUid() {
        return publicChatRoomUid;
    }

    /**
     * Same sharing as getMonsters: the returned list is the field, not a copy.
     */
    public List<NobleRight> getRights() {
        return rights;
    }

    public SplashComponent getSplashVo() {
        return splashVo;
    }

    public TaxInfo getTax() {
        return tax;
    }

    public int getTeenagerMode() {
        return teenagerMode;
    }

    public AppUpgradePackageAddress getUpdateUrl() {
        return updateUrl;
    }

    public String getWebHostName() {
        return webHostName;
    }

    public int getWorldGroupChatLevelNo() {
        return worldGroupChatLevelNo;
    }

    public boolean isCaptchaSwitch() {
        return captchaSwitch;
    }

    public boolean isGameRankSwitch() {
        return gameRankSwitch;
    }

    public boolean isGameSwitch() {
        return gameSwitch;
    }

    public boolean isGraySwitch() {
        return graySwitch;
    }

    public boolean isOpenBoxSwitch() {
        return openBoxSwitch;
    }

    public boolean isReportSwitch() {
        return reportSwitch;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    public void setBottomTabs(BottomTabsInfo bottomTabs) {
        this.bottomTabs = bottomTabs;
    }

    public void setCaptchaSwitch(boolean captchaSwitch) {
        this.captchaSwitch = captchaSwitch;
    }

    public void setCertificationType(int certificationType) {
        this.certificationType = certificationType;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setDomainList(List<String> domainList) {
        this.domainList = domainList;
    }

    public void setExchangeGoldRate(double exchangeGoldRate) {
        this.exchangeGoldRate = exchangeGoldRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setFaceJson(FaceComponent faceJson) {
        this.faceJson = faceJson;
    }

    public void setGameFrequency(int gameFrequency) {
        this.gameFrequency = gameFrequency;
    }

    public void setGameRankSwitch(boolean gameRankSwitch) {
        this.gameRankSwitch = gameRankSwitch;
    }

    public void setGameSwitch(boolean gameSwitch) {
        this.gameSwitch = gameSwitch;
    }

    public void setGameTime(int gameTime) {
        this.gameTime = gameTime;
    }

    public void setGraySwitch(boolean graySwitch) {
        this.graySwitch = graySwitch;
    }

    public void setMonsters(List<MonsterInitInfo> monsters) {
        this.monsters = monsters;
    }

    public void setNobleResource(NobleResourceComponent nobleResource) {
        this.nobleResource = nobleResource;
    }

    public void setOpenBoxSwitch(boolean openBoxSwitch) {
        this.openBoxSwitch = openBoxSwitch;
    }

    public void setOpenBoxSwitchLevelNo(int openBoxSwitchLevelNo) {
        this.openBoxSwitchLevelNo = openBoxSwitchLevelNo;
    }

    public void setPrivateChatLevelNo(int privateChatLevelNo) {
        this.privateChatLevelNo = privateChatLevelNo;
    }

    public void setPublicChatRoomId(long publicChatRoomId) {
        this.publicChatRoomId = publicChatRoomId;
    }

    public void setPublicChatRoomLevelNo(int publicChatRoomLevelNo) {
        this.publicChatRoomLevelNo = publicChatRoomLevelNo;
    }

    public void setPublicChatRoomUid(String publicChatRoomUid) {
        this.publicChatRoomUid = publicChatRoomUid;
    }

    public void setReportSwitch(boolean reportSwitch) {
        this.reportSwitch = reportSwitch;
    }

    public void setRights(List<NobleRight> rights) {
        this.rights = rights;
    }

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }

    public void setSplashVo(SplashComponent splashVo) {
        this.splashVo = splashVo;
    }

    public void setTax(TaxInfo tax) {
        this.tax = tax;
    }

    public void setTeenagerMode(int teenagerMode) {
        this.teenagerMode = teenagerMode;
    }

    public void setUpdateUrl(AppUpgradePackageAddress updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setWebHostName(String webHostName) {
        this.webHostName = webHostName;
    }

    public void setWorldGroupChatLevelNo(int worldGroupChatLevelNo) {
        this.worldGroupChatLevelNo = worldGroupChatLevelNo;
    }

    /**
     * Non-static inner class: each instance keeps a hidden reference to an enclosing InitInfo, so
     * it cannot be created without one, and serializing it also writes that outer object.
     */
    public  class AppUpgradePackageAddress implements Serializable {
        private String androidUrl;
        private String iOSUrl;

        public String getAndroidUrl() {
            return androidUrl;
        }
        public String getiOSUrl() {
            return iOSUrl;
        }

        public void setAndroidUrl(String androidUrl) {
            this.androidUrl = androidUrl;
        }

        public void setiOSUrl(String iOSUrl) {
            this.iOSUrl = iOSUrl;
        }
    }
}
