/*
 * Defines the integer and string codes passed between pages, handlers and the embedded web view.
 * They cover show and hide operations, kinds of response error and, in the nested classes, target
 * page identifiers. Page identifiers are built as a group number shifted left by eight bits plus
 * an item number below 256. This keeps the group in the upper bits, so items within one group stay
 * distinct. The nested classes are non-static inner classes, but they hold only compile-time
 * constants, read as Message.InsureQuery.NAME.
 */
package com.melvitix.societyinsure.pab.common;

public class Message {
	public static final String OP_DATA = "data";
	public static final String OP_TYPE = "type";
	
	/**
	 * Screen show and hide operations use 1281 to 1283, while SHOW and HIDE use a separate pair,
	 * 1544 and 1545.
	 */
	public static final int OP_SHOW = 1281;// 显示屏幕
	public static final int OP_HIDE = 1282;// 隐藏屏幕
	public static final int OP_NOT = 1283;
	public static final int SHOW = 1544; 
	public static final int HIDE = 1545;
	
	/**最外层解析错误标记*/
	public static final int ERROR_MAIN = 1065251;//
	
	/**
	 * Error kinds run from 0x101 to 0x109 (257 to 265); RETURN_BACK_VERSION is 0x1010, which is
	 * 4112, not the next value in that run.
	 */
	public final static int SERVER_ERROR = 0x101;// 服务器异常
	public final static int URL_ERROR = 0x102;// URL异常
	public final static int NO_RETURNCODE = 0x103;// 返回报文为空且没有ReturnCode字段
	public final static int ERROR_JSON = 0x104;// 返回报文格式非JSON
	public final static int FANHUI_PARSE_ERROR = 0x105;// 返回报文格式非标准(咱们自己格式)
	public final static int RETURN_NULL = 0x106;// 返回值为空
	public final static int SD_NO = 0x107;
	public final static int RETURN_BACK = 0x108;// 返回值是后台返回错误消息
	public final static int RETURN_LOGIN = 0x109;// invalid_user
	public final static int RETURN_BACK_VERSION = 0x1010;
	
	
	
	
	//浏览器之web传值报文传递属性
		public class SocietyInsurance {
			
			/**
			 * 0x6661 is 26209, and shifting it left eight bits gives 6709504; adding 4 gives
			 * 6709508. The other entries differ only in the low byte.
			 */
			public static  final int  Change_Information=(0x6661<<8)+4;   //	变更信息页面        社保
			
			public static  final int  FLEXIBLE_EMPLOYMENT=(0x6661<<8)+1;   //	灵活就业人员参保登记          社保
			public static  final int  RESIDENTS_INSURED=(0x6661<<8)+2;    //	城镇居民参保登记页面        社保
			public static  final int  RESIDENTS_SURRENDER=(0x6661<<8)+3;   //	城镇居民参保退保页面       社保
			public static  final int  SURRENDER=(0x6661<<8)+5;         //	灵活就业人员参保退保        社保
			
			public static  final int  PAY_ARREARS=(0x6661<<8)+6;         //	灵活就业人员补缴费申请    社保
			public static  final int  QUERY_ACCOUNTING=(0x6661<<8)+7;      //	城镇居民参保缴费记账查询页面     社保
			
			public static  final int  ARREARS_CANCELLATION=(0x6661<<8)+17;      //	灵活就业人员欠费清退申请   社保
			public static  final int  PAY_GRADE_CHANGES=(0x6661<<8)+16;         //	灵活就业人员缴费档次变更   社保
			
			public static  final int  UNEMPLOYMENT_INSURANCE_REGISTRATION=(0x6661<<8)+18;         //	失业保险登记登记   社保
			
			
	
	
		}
		
	//浏览器之web传值报文传递属性
	public class HomeMenu {
		/**
		 * Plain hexadecimal values rather than shifted groups.
		 */
		public final static int HOME_POLITICAL_MESSAGE = 0x2100101;
		
		//在线服务跳转界面
		public final static int HOME_POLITI_SERVICE = 0x2101123;
		
		
		
		//个人信息
		public final static int HOME_PERSON_MESSAGE = 0x2101112;
	}

	// 浏览器之web传值报文传递属性
	public class InsureQuery {
		public final static String OP_STRING = "string_type";

		/**
		 * 17 << 8 is 4352, the same number used below as the group for personal account pages. So
		 * (4352 << 8) + 17 equals (17 << 16) + 17, which is 1114129.
		 */
		public final static int INSURE_QUERY_GO_ITEM = (17 << 8); // 个人信息查询1

		// 公共查询界面跳转
		public final static int PUBLIC_QUERY_NEWS = (784 << 8) + 1; // 公共信息查询1
		public final static int PUBLIC_QUERY_NEWS_ITEM = (784 << 8) + 2; // 公共信息查询1

		// 个人信息查询
		public final static int INSURE_QUERY_GO_PERSON_QUERY = (272 << 8) + 5; 

		/**
		 * Group 272 is 69632 after the shift; items 1 to 9 of this group are spread across these
		 * lines in no numeric order.
		 */
		public final static int INSURE_QUERY_GO_PERSON_QUERY_DETAILS = (272 << 8) + 7; 
		public final static int INSURE_QUERY_GO_PERSON_QUERY_DETAILS_ONE = (272 << 8) + 8; 
		public final static int INSURE_QUERY_GO_PERSON_REPORY = (272 << 8) + 9; 
		public final static int INSURE_QUERY_GO_PERSON_QUERY_ITEM = (272 << 8) + 3;
		public final static int INSURE_QUERY_GO_PERSON_QUERY_ITEM_MEDICAL = (272 << 8) + 4;
		public final static int INSURE_QUERY_GO_PERSON_QUERY_ONE = (272 << 8) + 6;
		public final static int INSURE_QUERY_GO_PERSON_DTA = (272 << 8) + 1;
		public final static int INSURE_QUERY_GO_PERSON_NEWS = (272 << 8) + 2;

		// 个人账户查询
		public final static int INSURE_QUERY_GO_PERSON_DETAILS = (4352 << 8) + 17; // 个人账户查询界面
		public final static int INSURE_QUERY_GO_PERSON_DETAILS_DETAILS = (4352 << 8) + 18; // 养老房

		public final static int INSURE_QUERY_GO_PERSON_DETAILS_DETAILS_SHOURU = (4352 << 8) + 19; // 收入
		public final static int INSURE_QUERY_GO_PERSON_DETAILS_DETAILS_GENGDUO = (4352 << 8) + 20; // 更多
		public final static int INSURE_QUERY_GO_PERSON_DETAILS_DETAILS_TIME = (4352 << 8) + 21; // 时间

		public final static int INSURE_QUERY_GO_PERSON_BALANCE = (4352 << 8) + 22; // 个人账户的余额是否发放
		public final static int INSURE_QUERY_GO_PERSON_RETIRE = (4352 << 8) + 23; // 个人到退休前的状态
		public final static int INSURE_QUERY_GO_PERSON_REPORY_GUASHI = (4352 << 8) + 24; // 挂失

		// 信息查询发布
		public final static int MESSAGE_QUERY_ITEM_SELECT = (33 << 8); // 信息查询发布界面
		/**
		 * Pages here use group 33 (8448 after the shift), but also group 528 (135168) and group
		 * 8450, so related pages do not always share a group.
		 */
		public final static int MESSAGE_QUERY_BRING_POST = (33 << 8) + 1; // 经办信息
		public final static int MESSAGE_QUERY_BRING_POST_DETAILS = (528 << 8) + 17; // 经办信息详情
		public final static int MESSAGE_QUERY_BRING_IN_MEET = (33 << 8) + 2; // 经办信息
		public final static int MESSAGE_QUERY_BRING_IN_MEET_DETAILS = (8450 << 8) + 17; //

		/**
		 * Offsets 65 to 70 stay below 256, so they never carry into the group bits.
		 */
		public final static int MESSAGE_QUERY_ITEM_TRAIN = (528 << 8) + 65; // 专项培训
		public final static int MESSAGE_QUERY_ITEM_TRAIN_OPEN = (33 << 8) + 3; // 公开
		public final static int MESSAGE_QUERY_ITEM_TRAIN_OPEN_DETAIL = (33 << 8) + 4; // 公开
		public final static int MESSAGE_QUERY_ITEM_FILES = (33 << 8) + 5; // 个人档案信息
		public final static int MESSAGE_QUERY_ITEM_RESUME = (33 << 8) + 6; // 个人简历信息

		public final static int MESSAGE_QUERY_ITEM_TRAIN_CHUANG = (528 << 8) + 66; // 创业大赛专项培训
		public final static int MESSAGE_QUERY_ITEM_TRAIN_CHUANG_DETAILS = (528 << 8) + 67; // 创业大赛专项培训

		public final static int MESSAGE_QUERY_ITEM_TRAIN_CHUANYUE_DETAILS = (528 << 8) + 68; // 创业服务保障
		public final static int MESSAGE_QUERY_ITEM_TRAIN_CHUANYUE_QUERY = (528 << 8) + 69; // 创业税费征收查询
		public final static int MESSAGE_QUERY_ITEM_TRAIN_CHUANYUE_DATA = (528 << 8) + 70; // 创业a福利待遇
	}
}
