/*
 * Returns a device code kept in DbHelper, creating and registering it with the server on first
 * use, then pushes the CID and caches the verification text. A server refusal yields a readable
 * error string. A network failure from ApiClient propagates as an exception instead.
 */
package com.selnevio.tvframe.albumsync;

import android.content.Context;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class AlbumCodeManager {
    private DbHelper prefs;
    private Context context;

    public AlbumCodeManager(Context context) {
        prefs = DbHelper.getInstance(context, "family_album", 2);
        this.context = context;
    }
	
	//上传内码和是否成功,含摘要信息
	public String getAlbumCode() throws NoSuchAlgorithmException, JSONException {
		String cc;       //随机内码
		
		// A stored non-empty code is returned as is, so registration happens only once per stored
		// code.
		if(! "".equals(prefs.getCc())) {
			cc = prefs.getCc();
		} else {
			//如果还没有随机内码则产生一个
			cc = AppUtils.randomTimestampId();
			if(ApiClient.updateCc(context, cc, AppUtils.md5(cc + "SALT_PLACEHOLDER"), 1)) {   //eid=1
				//上传成功后保存内码
				prefs.setCc(cc);
				verifyCid(); // 向接口上传cid
				fetchVerification(); // 向接口获取摘要
			} else {
				cc = "UploadCCByLogic Error";
			}
		}
		return cc;
	}
	
	//向接口上传CID,是否上传成功
	public String verifyCid() throws JSONException {
		String cid;
		
		// Also returns "" when the CID was already uploaded, so repeated calls send nothing.
		if(! "".equals(prefs.getCc()) && ! "".equals(prefs.getCid()) && ! prefs.isCidUploaded()) {
			if(ApiClient.updateCid(context, prefs.getCc(), prefs.getCid())) {
				//上传成功后保存
				prefs.setCidUploaded(true);
				cid= prefs.getCid();
			} else {
				cid="UploadCIDByLogic Error";
			}
		} else {
			cid="";
		}
		return cid;
	}
	
	//向接口获取摘要
	public String fetchVerification() throws JSONException {
		if(! "".equals(prefs.getCc())) {
			// Only an empty cache triggers a request; once stored, the code is returned without
			// contacting the server.
			if("".equals(prefs.getVerificationCode())) {
				String verification = ApiClient.getVerification(context, prefs.getCc());
                if(!"".equals(verification)) {
                    prefs.setVerificationCode(verification);
                } else {
                    return "GetVerificationByLogic  Error";
                }
			}
		}
		return prefs.getVerificationCode();
	}
}
