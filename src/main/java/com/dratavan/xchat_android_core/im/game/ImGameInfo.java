/*
 * Realm-persistable, Serializable record of one game between a starting user and an accepting
 * user, holding the game info, URL, start time, time, status and winner. The public getters and
 * fluent setters go through the realmGet$/realmSet$ pairs at the bottom, which read and write the
 * plain fields. Setters return this so calls can be chained. Every setter except setWinerUid
 * catches and discards any exception from its realmSet$ call.
 */
package com.dratavan.xchat_android_core.im.game;

import com.dratavan.xchat_android_core.room.game.GameInfo;

import io.realm.RealmObject;

import java.io.Serializable;

public class ImGameInfo extends RealmObject implements Serializable
{
    /**
     * These are the three status values. A new instance has status 0, which matches none of them
     * until setStatus is called.
     */
    public static final int TIMEING = 1;
    public static final int ACCEPTED = 2;
    public static final int INVALID = 3;
    private long acceptUid;
    private GameInfo gameInfo;
    private String gameUrl;
    private String nick;
    private long startTime;
    private long startUid;
    private int status;
    private int time;
    private String uuId;
    private long winerUid;

    /**
     * Getters call realmGet$ instead of reading fields, because Realm's generated proxies override
     * those accessors for managed objects and return the stored values.
     */
    public long getAcceptUid()
    {
        return realmGet$acceptUid();
    }

    public GameInfo getGameInfo()
    {
        return realmGet$gameInfo();
    }

    public String getGameUrl()
    {
        return realmGet$gameUrl();
    }

    public String getNick()
    {
        return realmGet$nick();
    }

    public long getStartTime()
    {
        return realmGet$startTime();
    }

    public long getStartUid()
    {
        return realmGet$startUid();
    }

    public int getStatus()
    {
        return realmGet$status();
    }

    public int getTime()
    {
        return realmGet$time();
    }

    public String getUuId()
    {
        return realmGet$uuId();
    }

    public long getWinerUid()
    {
        return realmGet$winerUid();
    }

    /**
     * Any exception from realmSet$ is caught and ignored: the old value stays, this is still
     * returned, and the caller cannot tell the write failed.
     */
    public ImGameInfo setAcceptUid(long acceptUid)
    {
      try
      {
      realmSet$acceptUid(acceptUid);
      return  this;
      }
      catch (Exception e)
      {
          return this;
      }

    }

    public ImGameInfo setGameInfo(GameInfo gameInfo) {
        try
        {
            realmSet$gameInfo(gameInfo);
            return  this;
        }
        catch (Exception e)
        {
            return this;
        }

    }

    public ImGameInfo setGameUrl(String gameUrl) {
        try
        {
            realmSet$gameUrl(gameUrl);
            return  this;
        }
        catch (Exception e)
        {
            return this;
        }

    }

    public ImGameInfo setNick(String nick) {
        try
        {
            realmSet$nick(nick);
            return  this;
        }
        catch (Exception e)
        {
            return this;
        }

    }

    public ImGameInfo setStartTime(long startTime) {
        try
        {
            realmSet$startTime(startTime);
            return  this;
        }
        catch (Exception e)
        {
            return this;
        }

    }

    public ImGameInfo setStartUid(long startUid) {
        try
        {
            realmSet$startUid(startUid);
            return  this;
        }
        catch (Exception e)
        {
            return this;
        }

    }

    public ImGameInfo setStatus(int status)
    {
        try
        {
            realmSet$status(status);
            return  this;
        }
        catch (Exception e)
        {
            return this;
        }
    }

    public ImGameInfo setTime(int time) {
        try
        {
            realmSet$time(time);
            return  this;
        }
        catch (Exception e)
        {
            return this;
        }

    }

    public ImGameInfo setUuId(String uuId)
    {
        try
        {
            realmSet$uuId(uuId);
            return  this;
        }
        catch (Exception e)
        {
            return this;
        }
    }

    /**
     * This setter has no try/catch, so an exception from realmSet$ reaches the caller, unlike the
     * other setters.
     */
    public ImGameInfo setWinerUid(long winerUid) {
        realmSet$winerUid(winerUid);
        return this;
    }

    /**
     * Prints only startTime and gameInfo; gameInfo is shown through its own toString, and null
     * appears as "null".
     */
    public String toString()
    {
        return "ImGameInfo{startTime=" + realmGet$startTime() + ", gameInfo=" + realmGet$gameInfo() + '}';
    }

    /**
     * The realmGet$ and realmSet$ methods touch the fields directly. They are the single place
     * where storage is read or written, and the public accessors above rely on them.
     */
    public long realmGet$acceptUid()
    {
        return this.acceptUid;
    }

    public GameInfo realmGet$gameInfo()
    {
        return this.gameInfo;
    }

    public String realmGet$gameUrl()
    {
        return this.gameUrl;
    }

    public String realmGet$nick() {
        return this.nick;
    }

    public long realmGet$startTime() {
        return this.startTime;
    }

    public long realmGet$startUid() {
        return this.startUid;
    }

    public int realmGet$status() {
        return this.status;
    }

    public int realmGet$time() {
        return this.time;
    }

    public String realmGet$uuId() {
        return this.uuId;
    }

    public long realmGet$winerUid() {
        return this.winerUid;
    }

    /**
     * Plain field write with no checks; the try/catch in the public setters wraps calls to these
     * methods.
     */
    public void realmSet$acceptUid(long acceptUid) {
        this.acceptUid = acceptUid;
    }

    public void realmSet$gameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void realmSet$gameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void realmSet$nick(String nick) {
        this.nick = nick;
    }

    public void realmSet$startTime(long startTime) {
        this.startTime = startTime;
    }

    public void realmSet$startUid(long startUid) {
        this.startUid = startUid;
    }

    public void realmSet$status(int status) {
        this.status = status;
    }

    public void realmSet$time(int time) {
        this.time = time;
    }

    public void realmSet$uuId(String uuId) {
        this.uuId = uuId;
    }

    public void realmSet$winerUid(long winerUid) {
        this.winerUid = winerUid;
    }
}
