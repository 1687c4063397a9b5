/*
 * Converts between the app's login, registration and meeting data and the HTTP layer, in two
 * directions. The get...Param methods fill a caller-supplied HashMap of request parameters, and
 * the get/set...Info and list methods copy response beans into the app's entry objects. Each
 * method checks StringUtil.isV3Service() and picks either the V3 key names and bean fields (mostly
 * camelCase, plus extras such as companyID and thirdConfId) or the older lower-case ones. Every
 * parameter write goes through setKeyValue, and setValue turns a null or empty argument into an
 * empty string before it is stored.
 */
package org.fenratia.galmevel.http;

import android.text.TextUtils;

import com.fenratia.galmevel.base.util.log.SRLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.fenratia.galmevel.entry.ConferenceInfo;
import org.fenratia.galmevel.entry.MeetDetailInfo;
import org.fenratia.galmevel.entry.MeetingInfo;
import org.fenratia.galmevel.entry.MeetingOptions;
import org.fenratia.galmevel.entry.UserInfo;
import org.fenratia.galmevel.http.bean.LoginBean;
import org.fenratia.galmevel.http.bean.MeetDetailInfoBean;
import org.fenratia.galmevel.http.bean.MeetingBean;
import org.fenratia.galmevel.http.bean.MeetingListBean;
import org.fenratia.galmevel.http.bean.RegisterBean;
import org.fenratia.galmevel.sdk.GalmeVelSDK;
import org.fenratia.galmevel.util.StringUtil;

/**
 * Stateless holder of static helpers, so callers can share it from any thread as long as each call
 * gets its own params map.
 */
public class HttpServiceImplFactory {

	static SRLog log = new SRLog(HttpServiceImplFactory.class.getName());

	// 获取公共参数
	public static void getBaseParam(HashMap<String, String> params, String appId, String secretKey) {
		// Both values pass through setValue, so appId and secretKey are always present in the map,
		// as "" when the caller passes null or "".
		setKeyValue(params, "appId", setValue(appId));
		setKeyValue(params, "secretKey", setValue(secretKey));
	}
	/**
	 * Adds companyID only on a V3 service; on the older service the result matches the
	 * three-argument overload.
	 */
	public static void getBaseParam(HashMap<String, String> params, String appId, String secretKey, String companyID) {
		getBaseParam(params, appId, secretKey);
		if (StringUtil.isV3Service()) {
			setKeyValue(params, "companyID", setValue(companyID));
		}
	}
	// 获取ubox登陆参数
	public static void getUboxLoginParam(HashMap<String, String> params, String account_type, String cpuNo,
										 String diskNo, String macAddr, String uuid) {
		// None of these values goes through setValue, so a null argument leaves its key out of the
		// map entirely instead of sending "".
		setKeyValue(params, "type", account_type);
		setKeyValue(params, "option.cpuNo", cpuNo);
		setKeyValue(params, "option.diskNo", diskNo);
		setKeyValue(params, "option.macAddr", macAddr);
		setKeyValue(params, "option.uuid", uuid);
	}
	// 获取mobile登陆参数
	public static void getMobileLoginParam(HashMap<String, String> params, String account, String pwd, String type) {
		// Unlike the ubox login, each field is normalised with setValue, so type, account and pwd
		// are always present.
		setKeyValue(params, "type", setValue(type));
		setKeyValue(params, "account", setValue(account));
		setKeyValue(params, "pwd", setValue(pwd));
	}
	/**
	 * Returns null for a null bean; otherwise it copies the fields of loginBean.data one by one
	 * into a new UserInfo.
	 */
	public static UserInfo getLoginInfo(LoginBean loginBean){
		UserInfo userInfo = null;
		if(loginBean!=null){
			userInfo = new UserInfo();
			userInfo.setSuid(loginBean.data.suid);
			userInfo.setEmail(loginBean.data.email);
			userInfo.setPhone(loginBean.data.phone);
			userInfo.setNickname(loginBean.data.nickname);
			userInfo.setToken(loginBean.data.token);
			userInfo.setTimestamp(loginBean.data.timestamp);
			userInfo.setCompanyID(loginBean.data.companyID);
			userInfo.setAccount(loginBean.data.account);
			userInfo.setExclusiveConf(loginBean.data.exclusiveConf);
			// The stServer field is filled only on a V3 service, from the array passed through
			// HttpUtil.getArrayStr with a "/" separator; otherwise it keeps UserInfo's default.
			if(StringUtil.isV3Service()) {
				userInfo.setStServer(HttpUtil.getArrayStr(loginBean.data.stServer,"/"));
			}
		}
		return userInfo;
	}
	// 获取ubox注册参数
	public static void getUboxRegisterParam(HashMap<String, String> params, String cpuNo, String diskNo, String macAddr,
											String uuid, String nikeName) {
		setKeyValue(params, "cpuNo", cpuNo);
		setKeyValue(params, "diskNo", diskNo);
		setKeyValue(params, "macAddr", macAddr);
		setKeyValue(params, "uuid", uuid);
		// The two services spell the key differently: "nickname" for V3 and "nickName" for the
		// older one. The value is sent as given, so a null name omits the key.
		if(StringUtil.isV3Service()) {
			setKeyValue(params, "nickname", nikeName);
		}else{
			setKeyValue(params, "nickName", nikeName);
		}
	}
	// 获取mobile注册参数
	public static void getMobileRegisterParam(HashMap<String, String> params, String phone, String nikeName, String pwd,
											  String useIM) {
		setKeyValue(params, "phone", setValue(phone));
		// The key is spelled "nikename" here, unlike the nickname keys used for ubox registration
		// and update.
		setKeyValue(params, "nikename", setValue(nikeName));
		setKeyValue(params, "pwd", setValue(pwd));
		setKeyValue(params, "useIM", setValue(useIM));
	}
	/**
	 * Only the nickname and suid from the registration response are carried over; the other
	 * UserInfo fields stay at their defaults.
	 */
	public static UserInfo getRegisterInfo(RegisterBean registerBean){
		UserInfo userInfo = null;
		if(registerBean!=null){
			userInfo = new UserInfo();
			userInfo.setNickname(registerBean.data.nickName);
			userInfo.setSuid(registerBean.data.suid);
		}
		return userInfo;
	}
	// 修改用户名参数
	public static void getUboxUpdateUserParam(HashMap<String, String> params, String token, String nickname) {
		setKeyValue(params, "token", setValue(token));
		// The nickname is not passed through setValue, so a null nickname sends only the token.
		setKeyValue(params, "nickname", nickname);
	}
	// 获取点名参数
	public static void getInviteParam(HashMap<String, String> params, String confId, String msgType, String terId,
									  String terName, String participants, String rooms, String token,String callOption) {
		setKeyValue(params, "confId", setValue(confId));
		setKeyValue(params, "participants", setValue(participants));
		setKeyValue(params, "msgType", setValue(msgType));
		// The terminal id key is "terId" on V3 and "terid" on the older service.
		if (StringUtil.isV3Service()) {
			setKeyValue(params, "terId", setValue(terId));
		} else {
			setKeyValue(params, "terid", setValue(terId));
		}
		setKeyValue(params, "terName", setValue(terName));
		setKeyValue(params, "rooms", setValue(rooms));
		setKeyValue(params, "token", setValue(token));
		// callOption is optional. It is added unchanged only when it is neither null nor empty, so
		// "" never reaches the map for this key.
		if (!StringUtil.isEmptyOrNull(callOption))
			setKeyValue(params, "callOption", callOption);
	}
	// 获取会议列表参数
	public static void getMeetListParam(HashMap<String, String> params, String token,String timestamp,int start,int itemNumPerPage) {
		setKeyValue(params, "token", setValue(token));
		// timestamp is stored raw, so null drops the key while "" is still sent.
		setKeyValue(params, "timestamp", timestamp);
		// Paging values are sent only when positive. For example, start=0 with itemNumPerPage=20
		// yields only itemNumPerPage="20", and a 0 or negative page size sends neither key.
		if(start>0){
			setKeyValue(params, "start", String.valueOf(start));
		}
		if(itemNumPerPage>0){
			setKeyValue(params, "itemNumPerPage", String.valueOf(itemNumPerPage));
		}
	}
	/**
	 * Returns null rather than an empty list when the bean, its data or its list is null, or when
	 * the list has no entries, so callers must null-check the result.
	 */
	public static List<ConferenceInfo> setMeetingList(MeetingListBean meetingListBean){
		List<ConferenceInfo> conferenceInfos = null;
		ConferenceInfo conferenceInfo = null;
		if(meetingListBean!=null && meetingListBean.data!=null && meetingListBean.data.list != null){
			for (MeetingListBean.Conference conference : meetingListBean.data.list) {
				conferenceInfo = new ConferenceInfo();
				conferenceInfo.setConfId(conference.confId);
				conferenceInfo.setConfName(conference.confName);
				conferenceInfo.setConfPwd(conference.confPwd);
				conferenceInfo.setSuid(conference.suid);
				conferenceInfo.setNickname(conference.nickname);
				conferenceInfo.setStartTime(conference.startTime);
				conferenceInfo.setEndTime(conference.endTime);
				conferenceInfo.setConfType(conference.confType);
				conferenceInfo.setStartType(conference.startType);
				conferenceInfo.setAnonymous(conference.anonymous);
				conferenceInfo.setHasStarted(conference.hasStarted);
				conferenceInfo.setCreateTime(conference.createTime);
				conferenceInfo.setMsgType(conference.msgType);
				conferenceInfo.setMicAutoEnable(conference.micAutoEnable);
				conferenceInfo.setCamaraAutoEnable(conference.camaraAutoEnable);
				conferenceInfo.setEncryptAlg(conference.encryptAlg);
				conferenceInfo.setChairmanName(conference.chairmanName);
				conferenceInfo.setChairman(conference.chairman);
				// The V3 bean exposes camelCase fields and the thirdConfId value as the subject;
				// the older bean uses lower-case names for the same seven values.
				if (StringUtil.isV3Service()) {
					conferenceInfo.setSubject(conference.thirdConfId);
					conferenceInfo.setMaxterm(conference.maxTerm);//最大的人数
					conferenceInfo.setVideoenable(conference.videoEnable);
					conferenceInfo.setAudioenable(conference.audioEnable);
					conferenceInfo.setPermanentenable(conference.permanentEnable);
					conferenceInfo.setCtrluserid(conference.ctrlUserId);
					conferenceInfo.setCtrlpwd(conference.ctrlPwd);
				}else{
					conferenceInfo.setSubject(conference.subject);
					conferenceInfo.setMaxterm(conference.maxterm);//最大的人数
					conferenceInfo.setVideoenable(conference.videoenable);
					conferenceInfo.setAudioenable(conference.audioenable);
					conferenceInfo.setPermanentenable(conference.permanentenable);
					conferenceInfo.setCtrluserid(conference.ctrluserid);
					conferenceInfo.setCtrlpwd(conference.ctrlpwd);
				}
				// The result list is created on the first conference, which is what keeps the
				// empty case returning null.
				if (conferenceInfos == null) {
					conferenceInfos = new ArrayList<>();
				}
				conferenceInfos.add(conferenceInfo);
			}
		}
		return conferenceInfos;
	}
	//设置密码
	public static void getMeetingPwdParam(HashMap<String, String> params, String appId, String token, String subject,
										  String companyID) {
		// The token is always sent. V3 also needs appId and companyID, and sends the subject under
		// the key thirdConfId; the older service sends it as subject.
		setKeyValue(params, "token", setValue(token));
		if (StringUtil.isV3Service()) {
			setKeyValue(params, "appId", setValue(appId));
			setKeyValue(params, "thirdConfId", setValue(subject));
			setKeyValue(params, "companyID", setValue(companyID));
		} else {
			setKeyValue(params, "subject", setValue(subject));
		}
	}
	public static void getMeetingInfoParam(HashMap<String, String> params, String token, String confId) {
		setKeyValue(params, "token", setValue(token));
		setKeyValue(params, "confId", setValue(confId));
	}

	/**
	 * Converts participant beans and skips null entries. It returns null when the input is null or
	 * holds no non-null entry, so a list of only nulls also gives null.
	 */
	private static List<MeetDetailInfo.Participantes> getParticipantList(List<MeetDetailInfoBean.Participantes> participates){
		List<MeetDetailInfo.Participantes> list = null;
		if(participates!=null){
			for (MeetDetailInfoBean.Participantes participantes : participates) {
				if(participantes!=null){
					MeetDetailInfo.Participantes r = new MeetDetailInfo.Participantes();
					r.setSuid(participantes.suid);
					r.setNickname(participantes.nickname);
					if (StringUtil.isV3Service()) {
						r.setThirduid(participantes.thirdUid);
					}else{
						r.setThirduid(participantes.thirduid);
					}
					r.setType(participantes.type);
					if (list == null) {
						list = new ArrayList<>();
					}
					list.add(r);
				}
			}
		}
		return list;
	}
	public static MeetDetailInfo setMeetDetailInfo(MeetDetailInfoBean meetDetailInfoBean){
		MeetDetailInfo meetDetailInfo = null;
		// Returns null unless both the bean and its data are present.
		if(meetDetailInfoBean!=null && meetDetailInfoBean.data!=null){
			meetDetailInfo = new MeetDetailInfo();
			meetDetailInfo.setChairmanname(meetDetailInfoBean.data.chairmanName);
			meetDetailInfo.setChairman(meetDetailInfoBean.data.chairman);
			meetDetailInfo.setMaxTerm(meetDetailInfoBean.data.maxTerm);
			meetDetailInfo.setEndTime(meetDetailInfoBean.data.endTime);
			meetDetailInfo.setConfType(meetDetailInfoBean.data.confType);
			meetDetailInfo.setCreatetime(meetDetailInfoBean.data.createtime);//创建时间
			meetDetailInfo.setStartTime(meetDetailInfoBean.data.startTime);//开始时间
			meetDetailInfo.setAnonymous(meetDetailInfoBean.data.anonymous);
			meetDetailInfo.setSuid(meetDetailInfoBean.data.suid);
			meetDetailInfo.setNickname(meetDetailInfoBean.data.nickname);
			meetDetailInfo.setConfPwd(meetDetailInfoBean.data.confPwd);//密码
			meetDetailInfo.setHasStarted(meetDetailInfoBean.data.hasStarted);
			meetDetailInfo.setStartType(meetDetailInfoBean.data.startType);
			meetDetailInfo.setConfId(meetDetailInfoBean.data.confId);
			meetDetailInfo.setConfName(meetDetailInfoBean.data.confName);//会议名称

			// rooms and participates share the same conversion, because both use the Participantes
			// bean type.
			List<MeetDetailInfo.Participantes> rooms = getParticipantList(meetDetailInfoBean.data.rooms);//房间
			List<MeetDetailInfo.Participantes> participates = getParticipantList(meetDetailInfoBean.data.participates);//参会者

			// A null converted list is not passed to the setter, so MeetDetailInfo keeps whatever
			// default it has for rooms or participants.
			if(rooms!=null){
				meetDetailInfo.setRooms(rooms);
			}
			if(participates!=null){
				meetDetailInfo.setParticipates(participates);
			}

			// The same ten settings come from camelCase fields on V3 and lower-case fields on the
			// older service; the subject comes from thirdConfId on V3.
			if (StringUtil.isV3Service()) {
				meetDetailInfo.setMicautoenable(meetDetailInfoBean.data.micAutoEnable);
				meetDetailInfo.setCtrluserid(meetDetailInfoBean.data.ctrlUserId);
				meetDetailInfo.setCameraautoenable(meetDetailInfoBean.data.camaraAutoEnable);
				meetDetailInfo.setAudioenable(meetDetailInfoBean.data.audioEnable);
				meetDetailInfo.setMsgtype(meetDetailInfoBean.data.msgType);
				meetDetailInfo.setCtrlpwd(meetDetailInfoBean.data.ctrlPwd);//控制密码
				meetDetailInfo.setPermanentenable(meetDetailInfoBean.data.permanentEnable);
				meetDetailInfo.setEncryptalg(meetDetailInfoBean.data.encryptAlg);//加密
				meetDetailInfo.setSubject(meetDetailInfoBean.data.thirdConfId);
				meetDetailInfo.setVideoenable(meetDetailInfoBean.data.videoEnable);
			}else{
				meetDetailInfo.setMicautoenable(meetDetailInfoBean.data.micautoenable);
				meetDetailInfo.setCtrluserid(meetDetailInfoBean.data.ctrluserid);
				meetDetailInfo.setCameraautoenable(meetDetailInfoBean.data.camaraautoenable);
				meetDetailInfo.setAudioenable(meetDetailInfoBean.data.audioenable);
				meetDetailInfo.setMsgtype(meetDetailInfoBean.data.msgtype);
				meetDetailInfo.setCtrlpwd(meetDetailInfoBean.data.ctrlpwd);//控制密码
				meetDetailInfo.setPermanentenable(meetDetailInfoBean.data.permanentenable);
				meetDetailInfo.setEncryptalg(meetDetailInfoBean.data.encryptalg);//加密
				meetDetailInfo.setSubject(meetDetailInfoBean.data.subject);
				meetDetailInfo.setVideoenable(meetDetailInfoBean.data.videoenable);
			}
		}
		return meetDetailInfo;
	}
	// 获取创建会议参数
	public static void getStartMeetingParam(HashMap<String, String> params, String startTime, String endTime,
											String confType, String startType, String token,String audioEnable,String videoEnable,String companyID) {
		// The four common fields are always sent, as "" when empty.
		setKeyValue(params, "startTime", setValue(startTime));
		setKeyValue(params, "endTime", setValue(endTime));
		setKeyValue(params, "confType", setValue(confType));
		setKeyValue(params, "token", setValue(token));
		// V3 sends startType, audioEnable and videoEnable plus companyID. The older service
		// renames startType to confStartType and uses lower-case audio and video keys, with no
		// companyID.
		if (StringUtil.isV3Service()) {
			setKeyValue(params, "startType", setValue(startType));
			setKeyValue(params, "audioEnable",setValue(audioEnable));
			setKeyValue(params, "videoEnable",setValue(videoEnable));
			setKeyValue(params, "companyID", setValue(companyID));
		} else {
			setKeyValue(params, "confStartType", setValue(startType));
			setKeyValue(params, "audioenable",setValue(audioEnable));
			setKeyValue(params, "videoenable",setValue(videoEnable));
		}

	}
	// 获取加入会议参数
	public static void getJoinMeetingParam(HashMap<String, String> params, String token,String companyID) {

		// The token is always sent, and companyID is added only on a V3 service.
		setKeyValue(params, "token", setValue(token));
		if (StringUtil.isV3Service()) {
			setKeyValue(params, "companyID", setValue(companyID));
		}
	}
	/**
	 * Returns null for a null bean. Otherwise it reads meetingBean.conference without a check and
	 * builds a MeetingInfo from the conference fields.
	 */
	public static MeetingInfo getMeetingInfo(MeetingBean meetingBean){
		MeetingInfo meetingInfo = null;
		if(meetingBean!=null){
			// This conversion also writes into the GalmeVelSDK singleton, so calling it replaces the
			// SDK's current identity.
			GalmeVelSDK paasSDK = GalmeVelSDK.getInstance();
			String Token = meetingBean.paasToken;
			String uid = meetingBean.paasUid;
			String nickname = meetingBean.paasNickname;
			// An empty or null paasToken leaves the SDK's existing token in place, while uid and
			// nickname below are overwritten unconditionally.
			if (Token != null && !Token.equals("")) {
				paasSDK.setPaasToken(Token);
			}
			// The uid arrives as a String and is converted with StringUtil.StringToInt before it
			// is stored in the SDK.
			paasSDK.setPaasUid(StringUtil.StringToInt(uid));
			paasSDK.setPaasNickname(nickname);

			meetingInfo = new MeetingInfo();
			// The raw paas values, including a null or empty token, are also copied into the
			// MeetingInfo, so the returned object can differ from the SDK when the token was
			// skipped.
			meetingInfo.setPaasToken(meetingBean.paasToken);
			meetingInfo.setPaasUid(meetingBean.paasUid);
			meetingInfo.setPaasNickname(meetingBean.paasNickname);
			String mg_group_id = meetingBean.conference.mediaGroupId;
			// A missing media group id is replaced with "0", so the field is never null.
			if (mg_group_id != null) {
				meetingInfo.setMediaGroupId(mg_group_id);
			} else {
				meetingInfo.setMediaGroupId("0");
			}
			meetingInfo.setThirdAudioKey(meetingBean.conference.TAK);
			meetingInfo.setM_confId(meetingBean.conference.confId);
			meetingInfo.setM_mcAddr(meetingBean.conference.mcAddr);
			// The relay server array is stored as a single string joined through
			// HttpUtil.getArrayStr with a "/" separator.
			meetingInfo.setM_relayServer(HttpUtil.getArrayStr(meetingBean.conference.relayServer, "/"));
			meetingInfo.setM_startTime(meetingBean.conference.startTime);
			meetingInfo.setM_endTime(meetingBean.conference.endTime);
			meetingInfo.setHasStarted(meetingBean.conference.hasStarted);
			// The conference type and start type are wrapped in a separate MeetingOptions object
			// rather than set directly on MeetingInfo.
			MeetingOptions options = new MeetingOptions();
			options.setM_confType(meetingBean.conference.confType);
			options.setM_startType(meetingBean.conference.confStartType);
			meetingInfo.setM_options(options);

			meetingInfo.setConfPwd(meetingBean.conference.confPwd);
			meetingInfo.setConfName(meetingBean.conference.confName);

			meetingInfo.setOCI(meetingBean.conference.OCI);
			meetingInfo.setPlayAddrPrefix(meetingBean.conference.playAddrPrefix);
			meetingInfo.setPullAddrPrefix(meetingBean.conference.pullAddrPrefix);
			meetingInfo.setAutoRec(meetingBean.conference.autoRec);
			// V3 reads camelCase fields plus several V3-only values. stServer is joined with "/"
			// and relatedCompanys with ",", while relayMcInfos is passed through without joining.
			if (StringUtil.isV3Service()) {
				meetingInfo.setM_subject(meetingBean.conference.thirdConfId);
				meetingInfo.setVideoenable(meetingBean.conference.videoEnable);
				meetingInfo.setAudioenable(meetingBean.conference.audioEnable);
				meetingInfo.setMicautoenable(meetingBean.conference.micAutoEnable);
				meetingInfo.setCamaraautoenable(meetingBean.conference.camaraAutoEnable);
				meetingInfo.setM_relaymcInfos(meetingBean.conference.relayMcInfos);
				meetingInfo.setEncryptAlg(meetingBean.conference.encryptAlg);
				meetingInfo.setLevel(meetingBean.conference.level);
				meetingInfo.setStServer(HttpUtil.getArrayStr(meetingBean.conference.stServer, "/"));
				meetingInfo.setRelatedCompanys(HttpUtil.getArrayStr(meetingBean.conference.relatedCompanys, ","));
				meetingInfo.setConfCategory(meetingBean.conference.confCategory);
			} else {
				meetingInfo.setM_subject(meetingBean.conference.subject);
				meetingInfo.setVideoenable(meetingBean.conference.videoenable);
				meetingInfo.setAudioenable(meetingBean.conference.audioenable);
				meetingInfo.setM_relaymcAddr(HttpUtil.getArrayStr(meetingBean.conference.relaymcAddr, "/"));
				meetingInfo.setM_relaymcInfo(HttpUtil.getArrayStr(meetingBean.conference.relayMcInfo, "/"));
				meetingInfo.setMicautoenable(meetingBean.conference.micautoenable);
				meetingInfo.setCamaraautoenable(meetingBean.conference.camaraautoenable);
				meetingInfo.setExclusiveConfId("");
				meetingInfo.setConfCategory("");
			}
		}
		return meetingInfo;
	}

	/************************** private *******************************/
	private static void setKeyValue(HashMap<String, String> params, String key, String value) {
		// Any null argument makes the call a silent no-op. This is what lets raw, un-normalised
		// values drop their key instead of storing null.
		if (params == null || key == null || value == null) {
			return;
		}
		params.put(key, value);
	}
	/**
	 * Maps null and "" to "" and returns any other string unchanged. Values wrapped in it
	 * therefore always reach the map, while values passed raw to setKeyValue are dropped when
	 * null.
	 */
	private static String setValue(String value) {
		String ret = "";
		if (TextUtils.isEmpty(value)) {
			return ret;
		} else {
			ret = value;
		}
		return ret;
	}

}
