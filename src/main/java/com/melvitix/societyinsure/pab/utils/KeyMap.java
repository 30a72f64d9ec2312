/*
 * Holds fixed lookup tables that translate between the short string codes stored in
 * social-insurance, card and employment records and their Chinese display labels. Each table is a
 * public static HashMap filled once in a static block when the class is first initialized. Many
 * tables are followed by a second map built by swapping keys and values, so callers can translate
 * in both directions. Static blocks run in textual order, so each swapped map is built only after
 * its source has been filled. Some tables chain: a district name leads to a seven-digit code, then
 * to an account name, then to a four-digit area code.
 */
package com.melvitix.societyinsure.pab.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The class has no methods and no instance state. The fields are final references, but the
 * HashMaps stay mutable, so any put or remove by a caller changes the shared table for the whole
 * JVM. Class initialization finishes before any thread can read these fields, so reads after that
 * see fully built maps.
 */
public class KeyMap {
	// 户口性质（本地非农业，本地农业，外地非农业，外地农业，港澳台人员，外籍人士）
	public final static HashMap<String, String> hukou = new HashMap<String, String>();
	static {
		// Maps label to code. In these codes the first digit separates 非农业 (1) from 农业 (2), and
		// the second separates 本市 (1) from 外市 (2). Lookups need the exact label text: hukouAttr
		// uses 本地/外地 wording for the same codes.
		hukou.put("本市非农业", "11");
		hukou.put("本市农业", "21");
		hukou.put("外市非农业", "12");
		hukou.put("外市农业", "22");
		hukou.put("港澳台人员", "30");
		hukou.put("外籍人士", "40");
	}
	/**
	 * This is a blank final, assigned exactly once in the static block below. It holds the
	 * code-to-label direction of hukou, for example "22" to "外市农业".
	 */
	public final static HashMap<String, String> sendhukou;
	static {
		sendhukou = new HashMap<String, String>();
		// The entries are read through a raw Iterator, so each key and value is cast back to
		// String. The casts cannot fail, because the source map is typed String to String.
		Iterator iter = hukou.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			// Swapping is lossless only while every value in the source is distinct. That holds
			// for the labels and codes here. If two labels ever shared a code, only one would
			// remain, and which one would depend on HashMap iteration order.
			sendhukou.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	// 户口属性
	public final static HashMap<String, String> hukouAttr = new HashMap<String, String>();
	static {
		// Maps code to label, using the same six codes as hukou. Example: hukou.get("外市农业") gives
		// "22", and hukouAttr.get("22") gives "外地农村".
		hukouAttr.put("11", "本地城镇");
		hukouAttr.put("12", "外地城镇");
		hukouAttr.put("21", "本地农村");
		hukouAttr.put("22", "外地农村");
		hukouAttr.put("30", "台港澳人员");
		hukouAttr.put("40", "外籍人士");
	}
	public final static HashMap<String, String> sendhukouAttr;
	static {
		// Holds the label-to-code direction of hukouAttr, for example "本地城镇" to "11". It is built
		// only after the block above has filled all six entries.
		sendhukouAttr = new HashMap<String, String>();
		Iterator iter = hukouAttr.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendhukouAttr.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	// 人员类别
	public final static HashMap<String, String> personType = new HashMap<String, String>();
	static {
		// Keys are two-digit and zero-padded, so a caller holding the integer 1 must format it as
		// "01". A lookup with "1" returns null.
		personType.put("01", "在业人员");
		personType.put("02", "新成长劳动力");
		personType.put("03", "未升学应届初高中毕业生");
		personType.put("04", "应届中专技校毕业生");
		personType.put("05", "应届高校毕业生");
		personType.put("06", "单位就业转失业人员");
		personType.put("07", "灵活就业转失业人员");
		personType.put("08", "下岗职工");
		personType.put("09", "其他失业人员");
		personType.put("10", "在学人员");
		personType.put("11", "退休人员");
		personType.put("12", "复退军人");
		personType.put("13", "随军家属");
		personType.put("14", "残疾人");
		personType.put("15", "刑释解教人员");
		personType.put("16", "农转非人员");
		personType.put("17", "农村劳动力");
		personType.put("90", "其他");
	}
	public final static HashMap<String, String> sendPersonType;
	static {
		// Holds the inverse of personType, label to two-digit code, for example "下岗职工" to "08".
		sendPersonType = new HashMap<String, String>();
		Iterator iter = personType.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendPersonType.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	// 社保户类型
	public final static HashMap<String, String> personalHuKou = new HashMap<String, String>();
	static {
		// Unlike the other tables, these keys are not all the same length: "1" and "11" are
		// separate keys. Because HashMap matches whole strings, "11" never falls back to "1". No
		// swapped counterpart is built for this table.
		personalHuKou.put("1", "中心城区非农业户口");
		personalHuKou.put("11", "中心城区农业户口");
		personalHuKou.put("20", "非中心城区非农业户口");
		personalHuKou.put("21", "非中心城区农业户口");
		personalHuKou.put("30", "港澳台人员");
		personalHuKou.put("40", "外籍人员");
		personalHuKou.put("50", "现役军人");
		personalHuKou.put("", "未分类");
	}
	// 民族（汉族，蒙古族，回族，藏族，维吾尔族，苗族，彝族，壮族，布依族，朝鲜族，满族，侗族，瑶族，白族，土家族，哈尼族，哈萨克族，傣族，黎族，傈傈族，佤族，畲族，高山族，拉枯族，水族，东乡族，纳西族，景颇族，柯尔克孜族，土族，达翰尔族，仫佬族，羌族，布朗族，撒拉族，毛南族，仡佬族，锡伯族，阿昌族，普米族，塔吉克族，怒族，乌兹别克族，俄罗斯族，鄂温克族，德昂族，保安族，裕固族，京族，塔塔尔族，独龙族，鄂伦春族，赫哲族，门巴族，珞巴族，基诺族，其他）
	public final static HashMap<String, String> minZu = new HashMap<String, String>();
	static {
		// Maps label to code. The codes are not zero-padded ("1" to "56") and jump to "99" for 其他.
		minZu.put("汉族", "1");
		minZu.put("蒙古族", "2");
		minZu.put("回族", "3");
		minZu.put("藏族", "4");
		minZu.put("维吾尔族", "5");
		minZu.put("苗族", "6");
		minZu.put("彝族", "7");
		minZu.put("壮族", "8");
		minZu.put("布依族", "9");
		minZu.put("朝鲜族", "10");
		minZu.put("满族", "11");
		minZu.put("侗族", "12");
		minZu.put("瑶族", "13");
		minZu.put("白族", "14");
		minZu.put("土家族", "15");
		minZu.put("哈尼族", "16");
		minZu.put("哈萨克族", "17");
		minZu.put("傣族", "18");
		minZu.put("黎族", "19");
		minZu.put("傈傈族", "20");
		minZu.put("佤族", "21");
		minZu.put("畲族", "22");
		minZu.put("高山族", "23");
		minZu.put("拉枯族", "24");
		minZu.put("水族", "25");
		minZu.put("东乡族", "26");
		minZu.put("纳西族", "27");
		minZu.put("景颇族", "28");
		minZu.put("柯尔克孜族", "29");
		minZu.put("土族", "30");
		minZu.put("达翰尔族", "31");
		minZu.put("仫佬族", "32");
		minZu.put("羌族", "33");
		minZu.put("布朗族", "34");
		minZu.put("撒拉族", "35");
		minZu.put("毛南族", "36");
		minZu.put("仡佬族", "37");
		minZu.put("锡伯族", "38");
		minZu.put("阿昌族", "39");
		minZu.put("普米族", "40");
		minZu.put("塔吉克族", "41");
		minZu.put("怒族", "42");
		minZu.put("乌兹别克族", "43");
		minZu.put("俄罗斯族", "44");
		minZu.put("鄂温克族", "45");
		minZu.put("德昂族", "46");
		minZu.put("保安族", "47");
		minZu.put("裕固族", "48");
		minZu.put("京族", "49");
		minZu.put("塔塔尔族", "50");
		minZu.put("独龙族", "51");
		minZu.put("鄂伦春族", "52");
		minZu.put("赫哲族", "53");
		minZu.put("门巴族", "54");
		minZu.put("珞巴族", "55");
		minZu.put("基诺族", "56");
		minZu.put("其他", "99");
	}
	public final static HashMap<String, String> sendMinZu;
	static {
		// Holds the code-to-label direction for minZu, for example "10" to "朝鲜族". A code outside
		// 1–56 and 99 returns null.
		sendMinZu = new HashMap<String, String>();
		Iterator iter = minZu.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendMinZu.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	// 所属区划
	public final static HashMap<String, String> disc = new HashMap<String, String>();
	static {
		// Maps district name to a seven-digit code. These codes are the keys of discNumber, which
		// is the first link of the chain that ends in a four-digit area code.
		disc.put("硚口区", "2000005");
		disc.put("江岸区", "2000007");
		disc.put("武昌区", "2000003");
		disc.put("汉阳区", "2000004");
		disc.put("青山区", "2000008");
		disc.put("江汉区", "2000006");
		disc.put("东湖区", "2000010");
		disc.put("洪山区", "2000009");
		disc.put("经济开发区", "2000111");
		disc.put("社保局基金中心", "2000000");
	}
	public final static HashMap<String, String> sendDisc;
	static {
		// Holds the inverse of disc, seven-digit code to district name, for example "2000003" to
		// "武昌区".
		sendDisc = new HashMap<String, String>();
		Iterator iter = disc.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendDisc.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	public final static HashMap<String, String> discNumber = new HashMap<String, String>();
	static {
		// Keyed by the same seven-digit codes that disc produces. For each entry the value is the
		// account name used as a key in discName, so the two maps must be edited together.
		discNumber.put("2000005", "硚口区社保处流动人员专户");
		discNumber.put("2000007", "江岸区社保处流动人员专户");
		discNumber.put("2000003", "武昌区社保处流动人员专户");
		discNumber.put("2000004", "汉阳区社保处流动人员专户");
		discNumber.put("2000008", "青山区社保处流动人员专户");
		discNumber.put("2000006", "江汉区社保处流动人员专户");
		discNumber.put("2000010", "东湖区社保处流动人员专户");
		discNumber.put("2000009", "洪山区社保处流动人员专户");
		discNumber.put("2000111", "经济开发区社保处流动人员专户");
		discNumber.put("2000000", "社保局基金中心");		
	}
	// 区号
	public final static HashMap<String, String> discName = new HashMap<String, String>();
	static {
		// Maps account name to four-digit area code. Traced example: disc gives "硚口区" to
		// "2000005"; discNumber gives that code to "硚口区社保处流动人员专户"; this map gives that name to
		// "1004"; and quHao gives "1004" back to "硚口区".
		discName.put("硚口区社保处流动人员专户", "1004");
		discName.put("江岸区社保处流动人员专户", "1002");
		discName.put("武昌区社保处流动人员专户", "1006");
		discName.put("汉阳区社保处流动人员专户", "1005");
		discName.put("青山区社保处流动人员专户", "1007");
		discName.put("江汉区社保处流动人员专户", "1003");
		discName.put("东湖区社保处流动人员专户", "1008");
		discName.put("洪山区社保处流动人员专户", "1011");
		discName.put("经济开发区社保处流动人员专户", "1009");
		discName.put("社保局基金中心", "1000");	
	}
	public final static HashMap<String, String> sendDiscName;
	static {
		// Holds the inverse of discName, four-digit code to account name. Codes such as "1010"
		// have no entry here, so get returns null for them.
		sendDiscName = new HashMap<String, String>();
		Iterator iter = discName.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendDiscName.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	// 个人状态（未投保，投保，注销）
	public final static HashMap<String, String> personalStatus = new HashMap<String, String>();
	static {
		// Maps single-digit status codes "1" to "3" to labels. No swapped counterpart is built.
		personalStatus.put("1", "未投保");
		personalStatus.put("2", "投保");
		personalStatus.put("3", "注销");
	}
	// 是否公务员（非公务员，市公务员，享受市公务员，区公务员，享受区公务员）
	public final static HashMap<String, String> publicPerson = new HashMap<String, String>();
	static {
		// The codes start at "0" (非公务员), not "1". Any other value returns null.
		publicPerson.put("0", "非公务员");
		publicPerson.put("1", "市公务员");
		publicPerson.put("2", "享受市公务员");
		publicPerson.put("3", "区公务员");
		publicPerson.put("4", "享受区公务员");
	}
	// 区号
	public final static HashMap<String, String> quHao = new HashMap<String, String>();
	static {
		// Maps the same four-digit codes as discName to district labels, but the key sets differ.
		// "1010" appears only here, and "1000" appears only in discName. For "1008" the two maps
		// give different label text.
		quHao.put("1002", "江岸区");
		quHao.put("1003", "江汉区");
		quHao.put("1004", "硚口区");
		quHao.put("1005", "汉阳区");
		quHao.put("1006", "武昌区");
		quHao.put("1007", "青山区");
		quHao.put("1008", "东湖新技术产业开发区");
		quHao.put("1009", "武汉经济开发区");
		quHao.put("1011", "洪山区");
		quHao.put("1010", "东湖风景区");
	}
	// 文化程度（博士，硕士，大学，大专，中专中技，技校，高中，职高，初中，小学，文盲或半文盲）
	public final static HashMap<String, String> gradeLevel = new HashMap<String, String>();
	static {
		// These codes are not interchangeable with gradeLevels. 硕士 is "12" here but "14" there,
		// and "41" exists only there.
		gradeLevel.put("11", "博士");
		gradeLevel.put("12", "硕士");
		gradeLevel.put("21", "大学");
		gradeLevel.put("31", "大专");
		gradeLevel.put("40", "中专中技");
		gradeLevel.put("50", "技校");
		gradeLevel.put("61", "高中");
		gradeLevel.put("62", "职高");
		gradeLevel.put("70", "初中");
		gradeLevel.put("80", "小学");
		gradeLevel.put("90", "文盲或半文盲");
	}
	public final static HashMap<String, String> sendGrade;
	static {
		// Holds the label-to-code direction for gradeLevel, for example "大专" to "31".
		sendGrade = new HashMap<String, String>();
		Iterator iter = gradeLevel.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendGrade.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	// 婚姻状况（未婚，已婚，丧偶，离婚，其它）
	public final static HashMap<String, String> married = new HashMap<String, String>();
	static {
		// Maps codes "1" to "5" to labels.
		married.put("1", "未婚");
		married.put("2", "已婚");
		married.put("3", "丧偶");
		married.put("4", "离婚");
		married.put("5", "其它");
	}
	public final static HashMap<String, String> sendMarried;
	static {
		// Holds the inverse of married, for example "离婚" to "4".
		sendMarried = new HashMap<String, String>();
		Iterator iter = married.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendMarried.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	// 健康状况（健康，一般，差，既往史，其他）
	public final static HashMap<String, String> health = new HashMap<String, String>();
	static {
		// Maps codes "1" to "5" to labels. The label 其他 is spelled differently from 其它 in married.
		health.put("1", "健康");
		health.put("2", "一般");
		health.put("3", "差");
		health.put("4", "既往史");
		health.put("5", "其他");
	}
	public final static HashMap<String, String> sendHealth;
	static {
		// Holds the inverse of health, label to code.
		sendHealth = new HashMap<String, String>();
		Iterator iter = health.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendHealth.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	//性别（男，女，未说明性别）
	public final static HashMap<String, String> sex = new HashMap<String, String>();
	static {
		// The codes are "1", "2" and "9". There is no "3", so a lookup with it returns null.
		sex.put("1", "男");
		sex.put("2", "女");
		sex.put("9", "未说明性别");
	}
	public final static HashMap<String, String> sendSex;
	static {
		// Holds the inverse of sex, for example "女" to "2".
		sendSex = new HashMap<String, String>();
		Iterator iter = sex.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendSex.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	//居保类别（在校学生，18周岁以下居民，18周岁及以上其他居民）
	public final static HashMap<String, String> jblb = new HashMap<String, String>();
	static {
		// Maps codes "1" to "3" to categories split by student status and age 18.
		jblb.put("1", "在校学生");
		jblb.put("2", "18周岁以下居民");
		jblb.put("3", "18周岁及以上其他居民");
	}
	public final static HashMap<String, String> sendJBLB;
	static {
		// Holds the inverse of jblb, label to code.
		sendJBLB = new HashMap<String, String>();
		Iterator iter = jblb.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendJBLB.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	//特殊居保类别
	public final static HashMap<String, String> tsjblb = new HashMap<String, String>();
	static {
		// Maps codes "1" to "3" to labels, in a numbering separate from jblb. The same code means
		// different things in the two maps.
		tsjblb.put("1", "60周岁及以上低收入家庭老人");
		tsjblb.put("2", "低保家庭成员");
		tsjblb.put("3", "重度残疾人");
	}
	public final static HashMap<String, String> sendTSJBLB;
	static {
		// Holds the inverse of tsjblb, label to code.
		sendTSJBLB = new HashMap<String, String>();
		Iterator iter = tsjblb.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendTSJBLB.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	//停保原因（死亡，出国定居，参军，其它原因中断缴费，转出统筹范围外）
	public final static HashMap<String, String> stopReason = new HashMap<String, String>();
	static {
		// Keys are three-digit strings and are not contiguous (211, 212, 224, 229, 231).
		stopReason.put("211", "死亡");
		stopReason.put("212", "出国定居");
		stopReason.put("224", "参军");
		stopReason.put("229", "其它原因中断缴费");
		stopReason.put("231", "转出统筹范围外");
	}
	public final static HashMap<String, String> sendStopReason;
	static {
		// Holds the inverse of stopReason, for example "参军" to "224".
		sendStopReason = new HashMap<String, String>();
		Iterator iter = stopReason.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendStopReason.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	//交费类型（养老保险，医疗保险（含大额医疗））
	public final static HashMap<String, String> repayType = new HashMap<String, String>();
	static {
		// There are only two codes, "10" and "50". No swapped counterpart is built.
		repayType.put("10", "养老保险");
		repayType.put("50", "医疗保险(含大额医疗)");
	}
	//应交费类型（月核定，补缴）
	public final static HashMap<String, String> shouldDoType = new HashMap<String, String>();
	static {
		// Maps "1" and "2" to the two kinds of charge. No swapped counterpart is built.
		shouldDoType.put("1", "月核定");
		shouldDoType.put("2", "补缴");
	}
	//文化程度业务系统代码
	public final static HashMap<String, String> gradeLevels = new HashMap<String, String>();
	static {
		// A second education code set, separate from gradeLevel, with its own codes and labels.
		gradeLevels.put("11", "博士研究生");
		gradeLevels.put("14", "硕士研究生");
		gradeLevels.put("21", "大学本科");
		gradeLevels.put("31", "大学专科");
		gradeLevels.put("41", "中等专科");
		gradeLevels.put("44", "职业高中");
		gradeLevels.put("47", "技工学校");
		gradeLevels.put("61", "普通高中");
		gradeLevels.put("71", "初中");
		gradeLevels.put("81", "小学");
		gradeLevels.put("90", "其他");
	}
	public final static HashMap<String, String> sendLevels;
	static {
		// Holds the label-to-code direction for gradeLevels, for example "职业高中" to "44".
		sendLevels = new HashMap<String, String>();
		Iterator iter = gradeLevels.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendLevels.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	//工作类型
	public final static HashMap<String, String> workMain = new HashMap<String, String>();
	static {
		// Maps label to code. The inverse below is named sendWorkType, not after this field.
		workMain.put("全职", "1");
		workMain.put("兼职", "2");
		workMain.put("实习", "3");
		workMain.put("临时", "4");
		workMain.put("小时工", "5");
		workMain.put("均可", "6");
	}
	public final static HashMap<String, String> sendWorkType;
	static {
		// Holds code to label, for example "5" to "小时工".
		sendWorkType = new HashMap<String, String>();
		Iterator iter = workMain.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendWorkType.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	//归属空间
	public static final HashMap<String, String> belongSpace = new HashMap<String, String>();
	static {
		// "4201" is four digits for the city itself. Every other code is six digits starting with
		// 4201. Labels here are short forms without the 武汉市 prefix used in belongDis.
		belongSpace.put("武汉市","4201");
		belongSpace.put("市辖区","420101");
		belongSpace.put("江岸区","420102");
		belongSpace.put("江汉区","420103");
		belongSpace.put("硚口区","420104");
		belongSpace.put("汉阳区","420105");
		belongSpace.put("武昌区","420106");
		belongSpace.put("青山区","420107");
		belongSpace.put("洪山区","420111");
		belongSpace.put("东西湖区","420112");
		belongSpace.put("汉南区","420113");
		belongSpace.put("蔡甸区","420114");
		belongSpace.put("江夏区","420115");
		belongSpace.put("黄陂区","420116");
		belongSpace.put("新洲区","420117");
		belongSpace.put("东湖新技术开发区","420118");
		belongSpace.put("武汉经济技术开发区","420119");
		belongSpace.put("东湖生态旅游风景区","420120");
		belongSpace.put("武汉化学化工区","420121");
	}
	public final static HashMap<String, String> sendBelong;
	static {
		// Holds the inverse of belongSpace, code to short label. "420108" to "420110" exist only
		// in belongDis, so get returns null for them here.
		sendBelong = new HashMap<String, String>();
		Iterator iter = belongSpace.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendBelong.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	//单位性质
	public final static HashMap<String, String> com_attr = new HashMap<String, String>();
	static {
		// Maps label to three-digit code. The codes group by tens under a hundreds band: 140 联营
		// has variants 141–149, and 170 私有 has 171–179. No swapped counterpart is built, so
		// finding a label from a code means scanning the values.
		com_attr.put("内资", "100");
		com_attr.put("国有全资", "110");
		com_attr.put("集体全资", "120");
		com_attr.put("股份合作", "130");
		com_attr.put("联营", "140");
		com_attr.put("国有联营", "141");
		com_attr.put("集体联营", "142");
		com_attr.put("国有与集体联营", "143");
		com_attr.put("其他联营", "149");
		com_attr.put("有限责任（公司）", "150");
		com_attr.put("国有独资（公司）", "151");
		com_attr.put("其他有限责任（公司）", "159");
		com_attr.put("股份有限（公司）", "160");
		com_attr.put("私有", "170");
		com_attr.put("私有独资", "171");
		com_attr.put("私有合伙", "172");
		com_attr.put("私营有限责任（公司）", "173");
		com_attr.put("私营股份有限（公司）", "174");
		com_attr.put("个体经营", "175");
		com_attr.put("其他私有", "179");
		com_attr.put("其他内资", "190");
		com_attr.put("港、澳、台投资", "200");
		com_attr.put("内地和港、澳、台合资", "210");
		com_attr.put("内地和港、澳、台合作", "220");
		com_attr.put("港、澳、台独资", "230");
		com_attr.put("港、澳、台投资股份有限（公司）", "240");
		com_attr.put("其他港、澳、台投资", "290");
		com_attr.put("国外投资", "300");
		com_attr.put("中外合资", "310");
		com_attr.put("中外合作", "320");
		com_attr.put("外资", "330");
		com_attr.put("国外投资股份有限（公司）", "340");
		com_attr.put("其他国外投资", "390");
		com_attr.put("其他", "900");
	}
	//薪资水平
	public final static HashMap<String, String> pay_level = new HashMap<String, String>();
	static {
		// Maps each band label to a code "1" to "6". No swapped counterpart is built.
		pay_level.put("1000以下", "1");
		pay_level.put("1000-1999", "2");
		pay_level.put("2000-2999", "3");
		pay_level.put("3000-3999", "4");
		pay_level.put("4000-4999", "5");
		pay_level.put("5000及以上", "6");
	}
	//登记类型
	public final static HashMap<String, String> register_type = new HashMap<String, String>();
	static {
		// The codes skip "4", so sendRegisterType.get("4") returns null.
		register_type.put("专职", "1");
		register_type.put("兼职", "2");
		register_type.put("家政", "3");
		register_type.put("高校毕业生求职", "5");
		register_type.put("失业人员求职", "6");
	}
	public final static HashMap<String, String> sendRegisterType;
	static {
		// Holds the inverse of register_type, for example "5" to "高校毕业生求职".
		sendRegisterType = new HashMap<String, String>();
		Iterator iter = register_type.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendRegisterType.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	//薪资范围
	public final static HashMap<String, String> salary_range = new HashMap<String, String>();
	static {
		// Keys are the range labels and values are zero-padded two-digit codes, starting at "05"
		// for 面议.
		salary_range.put("面议", "05");
		salary_range.put("1500以下", "10");
		salary_range.put("1500--2999", "15");
		salary_range.put("3000--4999", "20");
		salary_range.put("5000--7999", "25");
		salary_range.put("5000--7999", "25");
		salary_range.put("8000--11999", "30");
		salary_range.put("12000以上", "35");
	}
	//用人单位性质
	public final static HashMap<String, String> Unit_attr = new HashMap<String, String>();
	static {
		// Maps unit type label to two-digit code. Related codes share a tens digit, such as 50
		// 事业单位 with 55–57.
		Unit_attr.put("企业", "10");
		Unit_attr.put("小型微型企业", "11");
		Unit_attr.put("机关", "30");
		Unit_attr.put("事业单位", "50");
		Unit_attr.put("全额拨款事业单位", "55");
		Unit_attr.put("差额拨款事业单位", "56");
		Unit_attr.put("自收自支事业单位", "57");
		Unit_attr.put("社会团体", "70");
		Unit_attr.put("个体工商户(有雇工的)", "81");
		Unit_attr.put("律师事务所", "82");
		Unit_attr.put("会计师事务所", "83");
		Unit_attr.put("民办非企业单位", "91");
		Unit_attr.put("基金会", "93");
		Unit_attr.put("境外非政府组织驻华代表机构", "97");
		Unit_attr.put("其他", "99");
	}
	//职业培训技能
	public final static HashMap<String, String> train_skill = new HashMap<String, String>();
	static {
		// The codes are zero-padded ("01", "02").
		train_skill.put("技能培训", "01");
		train_skill.put("创业培训", "02");
	}
	//培训对象类别
	public final static HashMap<String, String> train_people_type = new HashMap<String, String>();
	static {
		// Maps each trainee category to a zero-padded code from "06" to "09".
		train_people_type.put("城镇登记失业人员", "06");
		train_people_type.put("农村转移就业劳动者", "07");
		train_people_type.put("毕业学年高校毕业生", "08");
		train_people_type.put("城乡未继续升学的应届初高中毕业生", "09");
	}
	//所属区划
	public final static HashMap<String, String> belongDis = new HashMap<String, String>();
	static {
		// Maps code to full label, which carries the 武汉市 prefix for most districts. Example:
		// "420102" to "武汉市江岸区", where belongSpace has just "江岸区".
		belongDis.put("4201","湖北省武汉市");
		belongDis.put("420101","武汉市市辖区");
		belongDis.put("420102","武汉市江岸区");
		belongDis.put("420103","武汉市江汉区");
		belongDis.put("420104","武汉市硚口区");
		belongDis.put("420105","武汉市汉阳区");
		belongDis.put("420106","武汉市武昌区");
		belongDis.put("420107","武汉市青山区");
		belongDis.put("420108","沌口开发");
		belongDis.put("420109","东湖开发");
		belongDis.put("420110","东湖风景");
		belongDis.put("420111","武汉市洪山区");
		belongDis.put("420112","武汉市东西湖区");
		belongDis.put("420113","武汉市汉南区");
		belongDis.put("420114","武汉市蔡甸区");
		belongDis.put("420115","武汉市江夏区");
		belongDis.put("420116","武汉市黄陂区");
		belongDis.put("420117","武汉市新洲区");
		belongDis.put("420118","东湖新技术开发区");
		belongDis.put("420119","武汉经济技术开发区");
		belongDis.put("420120","东湖生态旅游风景区");
		belongDis.put("420121","武汉化学工业区");
	}
	public final static HashMap<String, String> sendBelongDis;
	static {
		// Holds the inverse of belongDis, keyed by the full labels. The short label "江岸区" from
		// belongSpace is not a key here and returns null.
		sendBelongDis = new HashMap<String, String>();
		Iterator iter = belongDis.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendBelongDis.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	//个人身份
	public final static HashMap<String, String> GRSF = new HashMap<String, String>();
	static {
		// Keys are matched as whole strings: "93" and "931" are separate entries and neither is a
		// prefix match for the other. Code lengths range from one to three digits.
		GRSF.put("98", "未参保集体企业职工");
		GRSF.put("97", "支农返汉人员");
		GRSF.put("96", "原五七工、家属工");
		GRSF.put("95", "被征地劳动力人员");
		GRSF.put("94", "被征地养老人员");
		GRSF.put("931", "53复退军人(区属)");
		GRSF.put("93", "53复退军人(市属)");
		GRSF.put("92", "改制科研院所人员");
		GRSF.put("91", "机关事业单位转入人员");
		GRSF.put("9", "其他");
		GRSF.put("7", "无业人员");
		GRSF.put("6", "现役军人");
		GRSF.put("5", "国家公务员");
		GRSF.put("4", "干部");
		GRSF.put("3", "学生");
		GRSF.put("2", "农民");
		GRSF.put("17", "两劳释放人员");
		GRSF.put("16", "服刑人员");
		GRSF.put("15", "复员军人");
		GRSF.put("14", "转业干部");
		GRSF.put("1", "工人");
	}
	public final static HashMap<String, String> sendGRSF;
	static {
		// Holds the inverse of GRSF, for example "学生" to "3". This works because no two codes
		// share a label.
		sendGRSF = new HashMap<String, String>();
		Iterator iter = GRSF.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			sendGRSF.put((String)entry.getValue(), (String)entry.getKey());
		}
	}
	//审批结果
	public final static HashMap<String, String> SPJG = new HashMap<String, String>();
	static {
		// The codes skip "4" and jump to "99" for 退单. No swapped counterpart is built.
		SPJG.put("1", "未开始");
		SPJG.put("2", "进行中");
		SPJG.put("3", "已取消");
		SPJG.put("5", "结束");
		SPJG.put("6", "子流程进行中");
		SPJG.put("99", "退单");
	}
	//卡状态
	public final static HashMap<String, String> KZT = new HashMap<String, String>();
	static {
		// Keys are three-digit strings with leading zeros. The status must be passed as "000",
		// because "0" or an integer formatted without padding returns null.
		KZT.put("000", "正常");
		KZT.put("101", "卡挂失(激活卡)");
		KZT.put("102", "特殊挂失");
		KZT.put("200", "卡注销");
		KZT.put("300", "未激活");
		KZT.put("103", "卡挂失(未激活卡)");
	}
	//卡主表中卡的版本
	public final static HashMap<String, String> CARDTYPE = new HashMap<String, String>();
	static {
		// Keys are version strings with two decimals. "1.00" matches, but "1", "1.0" or a double's
		// default toString do not.
		CARDTYPE.put("1.00", "一代卡");
		CARDTYPE.put("2.00", "二代卡");
		CARDTYPE.put("3.00", "三代卡");
	}
	//主体卡状态
	public final static HashMap<String, String> S_KZT = new HashMap<String, String>();
	static {
		// The key "A" is a letter, so these codes cannot all be parsed as integers.
		S_KZT.put("0", "封存");
		S_KZT.put("1", "正常");
		S_KZT.put("2", "正式挂失");
		S_KZT.put("3", "应用锁卡");
		S_KZT.put("A", "临时挂失");
	}
	//卡子卡类型
	public final static HashMap<String, String> KZKLX = new HashMap<String, String>();
	static {
		// The codes are zero-padded, "01" to "05".
		KZKLX.put("01", "新增制卡");
		KZKLX.put("02", "一代换三代");
		KZKLX.put("03", "普通补卡");
		KZKLX.put("04", "无需制卡");
		KZKLX.put("05", "已申请，无需重复申请");
	}
	//服务银行名称
	public final static HashMap<String, String> FWYH = new HashMap<String, String>();
	static {
		// Keys are five-digit strings, each mapped to a bank name. No swapped counterpart is
		// built.
		FWYH.put("95588", "工商银行");
		FWYH.put("95533", "建设银行");
		FWYH.put("95599", "农业银行");
		FWYH.put("95580", "邮储银行");
		FWYH.put("95566", "中国银行");
		FWYH.put("96558", "汉口银行");
		FWYH.put("95555", "招商银行");
		FWYH.put("96568", "农信社");
		FWYH.put("95559", "交通银行");
		FWYH.put("96599", "湖北银行");
		FWYH.put("96555", "农商行");
	}
}
