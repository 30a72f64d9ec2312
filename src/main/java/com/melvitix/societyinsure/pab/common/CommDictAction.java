/*
 * Gathers the string keys, result codes and request paths the client uses to talk to the social
 * insurance service, plus a few shared mutable fields. Paths ending in a question mark are meant
 * to have query parameters appended to them. The "?queryType=..." constants carry their own
 * leading question mark, so they go after a path that lacks one. Every path is relative and
 * becomes a full address only when it is joined to baseUrl. The cookie and the login flag are
 * plain static fields with no synchronization, so every reader sees whatever value was written
 * last.
 */
package com.melvitix.societyinsure.pab.common;

import org.apache.http.cookie.Cookie;

/**
 *
 * 常量定义
 *
 */
public class CommDictAction {

	/**
	 * Key under which a response carries its result code; compare that value with SuccessCode and
	 * the other codes below.
	 */
	public static final String ReturnCode = "ReturnCode";;// 通讯常量
	/**
	 * Same text as INVALID_USER, so either constant matches a not-logged-in result.
	 */
	public static final String ReturnNameNotLogin = "role.invalid_user"; // 没有登录
	public static final String ReturnMessage = "ReturnMessage";
	/**
	 * Each of these three result codes is an eight-character string, and only an exact string
	 * match counts.
	 */
	public static final String SuccessCode = "00000000"; //正常返回通讯码
	public static final String SuccessCodeVersion = "ffffffff"; //通讯码---更新
	public static final String SuccessCodeVersionUpdate = "dddddddd"; //通讯码---更新
	public static final String APP_ACTION = "whsb";// 通讯动作
	/**
	 * Copied from WebUrl.BASE once, when this class loads, so it reflects the societyinsure.host
	 * property only as it stood at that moment.
	 */
	public static final String baseUrl = WebUrl.BASE;// 社保公众服务
	public static final String POLICY_RULE_ITEM = "SocialSerurityQuery.do";// 政策法规
	public static final String PERSION_SOCIAL_SERURITY_QUERY = "SocialSerurityUserQuery.do";//个人基本信息查询的接口
	
	/**
	 * Session cookie shared across the app; it is null until something assigns it.
	 */
	public static Cookie appCookie; // 登陆Session信息

	public static final String ReturnCodeErrormsg = "validation.errormsg";
	public static final String INVALID_USER = "role.invalid_user";
	public final static String ReturnPeErrorUndefined = "pe.error.undefined";
	public static final String ReturnCodeImgtoken = "validation.imgtoken.mistake"; // 图片验证码过期
	public static final String ReturnCodeForceout = "forceout"; // 强制退出
	public static final String ReturnCodeName = "validation.pattern";

	/*
	 * 用户登录
	 */
	public static final String SocietyInsure_Login = "login.do?"; // 登录
	/**
	 * Unlike most paths here it has no trailing question mark, so parameters cannot be appended to
	 * it directly.
	 */
	public static final String SocietyInsure_Login_Exit = "logout.do"; // 退出

	/*
	 * 主页
	 */
	public static final String plus = "index.html?to=";

	/*
	 * 个人信息
	 */
	public static final String PERSON_NEWS_XXTZ = "?queryType=xxtz"; // 信息通知
	public static final String PERSON_NEWS_GRXX = "?queryType=grxx"; // 个人信息
	public static final String UploadPhoto = "UploadPhoto.do?"; // 上传照片
	public static final String UploadPhotoFile = "UploadPhotoFile.do?";	// 图片上传

	/*
	 * 社保卡
	 */
	public static final String GenImageToken="GenImageToken.do?"; // 图片验证码
	public static final String PersonCardLossQry = "PersonCardLossQry.do?";
	public static final String PcdCodeQry = "PcdCodeQry.do?";
	public static final String IdentifyFaceImage="IdentifyFaceImage.do?"; // 人脸照片识别

	public static final String NewPersonCardApply = "NewPersonCardApply.do?"; // 新卡申请
	public static final String PersonCardApplyQry="PersonCardApplyQry.do?"; // 申请记录查询

	public static final String CardCenterServiceBankQry = "CardCenterServiceBankQry.do?";
	// 报接失记录
	public static final String CARDlOSS = "?queryType=cardLoss";
	// 报接失状态恢复
	public static final String CARDTATUS = "?queryType=cardstatus";

	// 医保
	public static final String JFXXCX = "?queryType=jfxxcx"; // 缴费信息查询

	// 公共信息查询
	public static final String PublicDataQuery = "PublicDataQuery.do?";
	// 新公共信息查询
	public static final String MainContentQry = "MainContentQry.do?";

	/** Push参数信息 */

	// 开关通知
	public static final String PushSwitch = "PushSwitch.do?";

	// 推送消息查询
	public static final String PushMsgQuery = "PushMsgQuery.do?";

	// 邮寄费用查询
	public static final String PostageQueryForEMS = "PostageQueryForEMS.do?";

	// EMS支付结果查询
	public static final String EMSPayResultQry = "EMSPayResultQry.do?";

	/**
	 * 支付宝第三方登录接口
	 */
	public static final String loginFromAliPay = "loginFromAliPay.do?";

	/**
	 * 支付宝请求数据签名
	 */
	public static final String AlipayRequestDataSign = "AlipayRequestDataSign.do?";

	/**
	 * 登录 更换用户等级
	 */
	public static final String upgradeUserLevel = "upgradeUserLevel.do?";
	/**
	 * 第三方渠道注册用户
	 */
	public static final String authUserWithChannel = "authUserWithChannel.do?";

	/**
	 * 重置密码
	 */
	public static final String ResetPassword = "ResetPasswordWithThirdChannel.do?";
	/**
	 * 发送手机号验证码
	 */
	public static final String ResetPasswordPre = "ResetPasswordWithThirdChannelPre.do?";
	
	
	public static final String MobileUserTrs="MobileUserTrs.do?";   
	/**
     * 登录 原有登录接口
     */
	public static final String MobileOldUserTrs="MobileOldUserTrs.do?";
	
	/**
	 * 社保 个人查询
	 */
	public static final  String MobilePerQuery ="MobilePerQuery.do?";

	/**
	 * Ends with an empty value; the query type name is appended after it.
	 */
	public static final String ZHXFMX = "?queryType=";

	/**
	 * 社保 个人基本资料
	 */
	public static final String GRJBZL = "?queryType=grjbzl";


	/**
	 * 社保 个人参保资料
	 */
	public static final String GRCBZL = "?queryType=grcbzl";

	/**
	 * 社保 退休人员待遇支付明细
	 */
	public static final String TXRYDYZFMX = "?queryType=txrydyzfmx";

	/**
	 * 社保 养老个人账户
	 */
	public static final String YLGRZH = "?queryType=ylgrzh";

	/**
	 * 社保 医保 医保交易历史的查询
	 */
	public static final String JYLSCX = "?queryType=yb_jylscx";

	/**
	 * 社保 医保 参保地个人账号基本信息
	 */
	public static final String YBGEZHXX = "?queryType=yb_grzhxx";

	/**
	 * 社保通道登录
	 */
	public static final String SocietyInsure_Login_New = "loginNew.do?"; // 登录
	/**
	 * 公用接口
	 */
	public static final String MobileNologinQuery = "MobileNologinQuery.do?";
	/**
	 *注册
	 */
	public static final String SocietyInsure_REGISTER = "UserRegister.do?";  //注册
	/**
	 * 个人信息
	 */
	public static final String MobileCardCentrePer = "MobileCardCentrePer.do?";   //点击个人中心  的个人信息  及异地险种
	/**
	 * 提取人员情况
	 */
	public static final String MobileLabourQuery= "MobileLabourQuery.do?";  //点击个人中心 养老的提取人员情况 左边有列表
	/**
	 * Same endpoint as POLICY_RULE_ITEM, but with a trailing question mark so parameters can
	 * follow.
	 */
	public static final String SocialSerurityQuery= "SocialSerurityQuery.do?"; //政策法规
	/**
	 * 版本更新提示
	 */
	public static final String SocietyInsure_Version_Update= "MobileHintUpdate.do";

	/**
	 * 统筹区查询与设置
	 */
	public static final String TongChouQuQry = "TongChouQuQry.do?";
	public static final String TongChouQuSet = "TongChouQuSet.do?";

	/**
	 * Pieces of page paths; End supplies the ".html" suffix.
	 */
	public static final String   Web="web";   //网址
    public static final String   End=".html"; //最后缀

	/**
	 * User-agent prefix that ends in a slash, so any text appended to it follows the slash
	 * directly.
	 */
	public static final String   UserAgent="CSII_PA_ANDROIDPHONE Yikou/"; //UserAgent
	/**
	 * Negative sentinels, distinct from every positive code in Common and Message.
	 */
	public final static int In = -998; // from main into left, right out of main
	public final static int OUT = -999; // from left,right into main out of main

	/**
	 * Mutable login flag, false when the class loads.
	 */
	public static boolean isLogin = false; // 登录否

	public static final String   AndroidUrl="AndroidUpdateUrl";   //安卓更新地址

	/**
	 * Permission name tied to broadcast reception.
	 */
	public static final String permission = "com.melvitix.permission.receiver"; // 广播接收权限

}
