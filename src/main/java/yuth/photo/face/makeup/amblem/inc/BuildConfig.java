package yuth.photo.face.makeup.amblem.inc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
