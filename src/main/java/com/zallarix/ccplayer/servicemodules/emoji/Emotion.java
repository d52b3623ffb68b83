package com.zallarix.ccplayer.servicemodules.emoji;

/**
 * One emotion of a keyboard group. Type 0 is a small emotion whose art the image loader reads from
 * imageName, type 1 the delete key (imageName names a drawable) and type 2 a big emotion (a GIF
 * drawable named by imageName) that is sent on its own. text is what goes into a message, desc the
 * plain description a web editor inserts.
 */
public class Emotion {

    private long type;
    private String name;
    private String code;
    private String key;
    private String text;
    private String faceName;
    private String imageName;
    private String packageName;
    /**
     * whisper and packageName stay null until set. EmotionManager sets the package only on big
     * emotions.
     */
    private String whisper;
    public String desc;

    public Emotion(long type, String name, String code, String text, String imageName) {
        this.type = type;
        this.name = name;
        this.code = code;
        // The key pairs group and code, e.g. "baozi_smile". Codes repeat across groups ("smile" is
        // in two sets), so the key is what tells them apart. The bitmap cache is keyed by it.
        this.key = name + "_" + code;
        this.text = text;
        // desc and faceName both start as the code.
        this.desc = code;
        this.faceName = code;
        this.imageName = imageName;
    }

    public long getType() {
        return type;
    }

    /** The name of the group the emotion belongs to. */
    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public String getFaceName() {
        return faceName;
    }

    public String getImageName() {
        return imageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /** The message body a big emotion is sent as. */
    public String getWhisper() {
        return whisper;
    }

    public void setWhisper(String whisper) {
        this.whisper = whisper;
    }
}
