/*
 * Holds the query response that CardMakingDetailActivity builds from JSON with Gson. The top-level
 * object carries photo text in ZPXX and a nested HashParamsBean with the card and person fields.
 * Gson matches JSON keys to these field names exactly. Renaming a field therefore leaves it null
 * after parsing, and a key missing from the response leaves its field null too. The activity reads
 * the values through the getters and turns them into label and value rows for its three tabs.
 */
package com.melvitix.societyinsure.pab.activity.cardmakingdetail;

public class CardMakingDetail {

    /**
     * Base64 text that the activity decodes into the bitmap shown in its ivHead image view.
     */
    private String ZPXX;
    /**
     * Filled from the nested JSON object under the key HashParams. The activity dereferences it
     * without a null check, so the response must contain that key.
     */
    private HashParamsBean HashParams;

    public String getZPXX() {
        return ZPXX;
    }

    public void setZPXX(String ZPXX) {
        this.ZPXX = ZPXX;
    }

    public HashParamsBean getHashParams() {
        return HashParams;
    }

    public void setHashParams(HashParamsBean HashParams) {
        this.HashParams = HashParams;
    }

    /**
     * Static so Gson can create it without an enclosing CardMakingDetail instance. Every field is
     * a string kept exactly as received. The activity turns codes such as XB, HKXZ, KZT, FWYH,
     * KYWSD, CARDTYPE and S_KZT into display text through KeyMap lookups, while fields such as
     * CARDNO and CSRQ are shown unchanged.
     */
    public static class HashParamsBean {

        private String XM;
        private String ISKXX;
        /**
         * The activity strips one leading zero from MZ before its lookup, so "05" and "5" resolve
         * to the same entry.
         */
        private String MZ;
        private String XB;
        private String S_CARDNO;
        private String FWYH;
        private String KYWSD;
        private String S_KZT;
        private String GRBH;
        private String SFHCJG;
        private String CSRQ;
        /**
         * KZKLX also decides which dialog the activity shows after loading. It is compared
         * literally with "05" and "04", so any other spelling falls into the third branch.
         */
        private String KZKLX;
        private String KZT;
        private String XM_CB;
        private String ZKRQ;
        private String HKXZ;
        private String CARDNO;
        /**
         * Shown on its own in the cardNo text view rather than in a tab list.
         */
        private String GMSFHM;
        private String KYXQ;
        private String XM_KXT;
        private String S_SSCS;
        private String CARDTYPE;
        private String S_XM;

        public String getXM() {
            return XM;
        }

        public void setXM(String XM) {
            this.XM = XM;
        }

        public String getS_XM() {
            return S_XM;
        }

        /**
         * Gson writes the fields directly by reflection, so parsing does not use these setters.
         */
        public void setS_XM(String sXm) {
            this.S_XM = sXm;
        }

        public String getISKXX() {
            return ISKXX;
        }

        public void setISKXX(String ISKXX) {
            this.ISKXX = ISKXX;
        }

        public String getMZ() {
            return MZ;
        }

        public void setMZ(String MZ) {
            this.MZ = MZ;
        }

        public String getS_CARDNO() {
            return S_CARDNO;
        }

        public void setS_CARDNO(String s_CARDNO) {
            this.S_CARDNO = s_CARDNO;
        }

        public String getFWYH() {
            return FWYH;
        }

        public void setFWYH(String FWYH) {
            this.FWYH = FWYH;
        }

        public String getKYWSD() {
            return KYWSD;
        }

        public void setKYWSD(String KYWSD) {
            this.KYWSD = KYWSD;
        }

        public String getS_KZT() {
            return S_KZT;
        }

        public void setS_KZT(String s_KZT) {
            this.S_KZT = s_KZT;
        }

        public String getGRBH() {
            return GRBH;
        }

        public void setGRBH(String GRBH) {
            this.GRBH = GRBH;
        }

        public String getSFHCJG() {
            return SFHCJG;
        }

        public void setSFHCJG(String SFHCJG) {
            this.SFHCJG = SFHCJG;
        }

        public String getCSRQ() {
            return CSRQ;
        }

        public void setCSRQ(String CSRQ) {
            this.CSRQ = CSRQ;
        }

        public String getKZKLX() {
            return KZKLX;
        }

        public void setKZKLX(String KZKLX) {
            this.KZKLX = KZKLX;
        }

        public String getXB() {
            return XB;
        }

        public void setXB(String XB) {
            this.XB = XB;
        }

        public String getKZT() {
            return KZT;
        }

        public void setKZT(String KZT) {
            this.KZT = KZT;
        }

        public String getXM_CB() {
            return XM_CB;
        }

        public void setXM_CB(String XM_CB) {
            this.XM_CB = XM_CB;
        }

        public String getZKRQ() {
            return ZKRQ;
        }

        public void setZKRQ(String ZKRQ) {
            this.ZKRQ = ZKRQ;
        }

        public String getHKXZ() {
            return HKXZ;
        }

        public void setHKXZ(String HKXZ) {
            this.HKXZ = HKXZ;
        }

        public String getCARDNO() {
            return CARDNO;
        }

        public void setCARDNO(String CARDNO) {
            this.CARDNO = CARDNO;
        }

        public String getGMSFHM() {
            return GMSFHM;
        }

        public void setGMSFHM(String GMSFHM) {
            this.GMSFHM = GMSFHM;
        }

        public String getKYXQ() {
            return KYXQ;
        }

        public void setKYXQ(String KYXQ) {
            this.KYXQ = KYXQ;
        }

        public String getXM_KXT() {
            return XM_KXT;
        }

        public void setXM_KXT(String XM_KXT) {
            this.XM_KXT = XM_KXT;
        }

        public String getS_SSCS() {
            return S_SSCS;
        }

        public void setS_SSCS(String s_SSCS) {
            this.S_SSCS = s_SSCS;
        }

        public String getCARDTYPE() {
            return CARDTYPE;
        }

        public void setCARDTYPE(String CARDTYPE) {
            this.CARDTYPE = CARDTYPE;
        }
    }
}
