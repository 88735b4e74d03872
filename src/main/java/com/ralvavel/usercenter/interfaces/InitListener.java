package com.ralvavel.usercenter.interfaces;

/**
 * InitFlow reports success or 4 with chanAppVerSeq; ApkUpdate passes {apkUrl, version, desc,
 * force}.
 */
public interface InitListener {
	void OnInitFinished(int initResult, String chan);

	void OnInitUpdateApkData(String[] apkData);
}
