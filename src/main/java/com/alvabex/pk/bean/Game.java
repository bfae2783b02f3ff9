package com.alvabex.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.GameCreator;

import org.json.JSONObject;

/**
 * gametag	游戏标签
 * gamename	游戏名
 * url	url地址
 * version	版本号
 * status	状态
 * type	类型
 * <p>
 * package	包名
 * orientation	屏幕朝向
 * fullscreen	是否全屏显示
 * hardwareAccelerated	硬件加速
 */
public class Game implements Parcelable {
    /**
     * GameCreator must read fields in the same order writeToParcel writes them.
     */
    public static final Creator<Game> CREATOR = new GameCreator();
    public String gameTag;
    public String gameName;
    public String packageName;
    public String url;
    public int version;
    public int orientation;
    public int fullscreen;
    public int hardwareAccelerated;
    public int status;
    public int type;
    public String indexName;
    public String indexLetter;
    public int bestScore;

    public Game() {
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getBestScore() {
        return bestScore;
    }

    public void setBestScore(int bestScore) {
        this.bestScore = bestScore;
    }

    public int getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(int fullscreen) {
        this.fullscreen = fullscreen;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameTag() {
        return gameTag;
    }

    public void setGameTag(String gameTag) {
        this.gameTag = gameTag;
    }

    public int getHardwareAccelerated() {
        return hardwareAccelerated;
    }

    public void setHardwareAccelerated(int hardwareAccelerated) {
        this.hardwareAccelerated = hardwareAccelerated;
    }

    public String getIndexLetter() {
        return indexLetter;
    }

    public void setIndexLetter(String indexLetter) {
        this.indexLetter = indexLetter;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is tag, name, best score, url, version, status, type, package, orientation,
        // fullscreen, hardwareAccelerated. The index name and letter are not written, so they
        // come back as whatever GameCreator assigns.
        dest.writeString(this.gameTag);
        dest.writeString(this.gameName);
        dest.writeInt(this.bestScore);
        dest.writeString(this.url);
        dest.writeInt(this.version);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeString(this.packageName);
        dest.writeInt(this.orientation);
        dest.writeInt(this.fullscreen);
        dest.writeInt(this.hardwareAccelerated);
    }

    /**
     * Missing keys give "" for strings and 0 for ints, never null. A JSON null string value reads
     * as the text "null". The JSON keys differ from the field names, for example "package" maps to
     * packageName. Best score, index name and letter are not read here and keep their defaults.
     */
    public static Game fromJson(JSONObject json) {
        Game game = new Game();
        game.setGameTag(json.optString("gametag"));
        game.setGameName(json.optString("gamename"));
        game.setUrl(json.optString("url"));
        game.setVersion(json.optInt("version"));
        game.setStatus(json.optInt("status"));
        game.setType(json.optInt("type"));
        game.setPackageName(json.optString("package"));
        game.setOrientation(json.optInt("orientation"));
        game.setFullscreen(json.optInt("fullscreen"));
        game.setHardwareAccelerated(json.optInt("hardwareAccelerated"));
        return game;
    }

}
