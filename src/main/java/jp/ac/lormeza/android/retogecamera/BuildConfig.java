package jp.ac.lormeza.android.retogecamera;

/** 自動生成されるクラスです、編集しないでください。*/
public final class BuildConfig {
	// 開発用モードでBuildした場合にtrueになる
	public final static boolean DEBUG=true;
}
