/*
 * A passive holder for one feedback record: patient details, three star ratings, plan and review
 * text, a list of ZhiJiaqingdanBean and two lists of image strings. It has no logic. Values arrive
 * through the setters, and the nested PatientBean and StarBean hold grouped values read through
 * their own getters.
 */
package com.lorrazo.group.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 手术反馈详情：患者、手术结果、评分、方案、评价、植入支架、方案图片和凭证
 */
public class Commentinfo {
    /**
     * A free-form String, so any value passes through unchecked.
     */
    private String patienttype;
    private String shoushuresult;
    private String plancontent;
    private String content;
    private PatientBean patient;
    private StarBean star;
    /**
     * Starts as an empty list, so the getter returns null only if a setter was given null.
     */
    private List<ZhiJiaqingdanBean> zhijias = new ArrayList<>();
    /**
     * Declared as ArrayList, the type Bundle.putStringArrayList requires, and starts empty.
     */
    private ArrayList<String> shoushuplan = new ArrayList<>();
    /**
     * Same as shoushuplan: an ArrayList of strings that starts empty.
     */
    private ArrayList<String> certificate = new ArrayList<>();

    public String getPatienttype() {
        return patienttype;
    }

    public void setPatienttype(String patienttype) {
        this.patienttype = patienttype;
    }

    public String getShoushuresult() {
        return shoushuresult;
    }

    public void setShoushuresult(String shoushuresult) {
        this.shoushuresult = shoushuresult;
    }

    public String getPlancontent() {
        return plancontent;
    }

    public void setPlancontent(String plancontent) {
        this.plancontent = plancontent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PatientBean getPatient() {
        return patient;
    }

    public void setPatient(PatientBean patient) {
        this.patient = patient;
    }

    public StarBean getStar() {
        return star;
    }

    public void setStar(StarBean star) {
        this.star = star;
    }

    public List<ZhiJiaqingdanBean> getZhijias() {
        return zhijias;
    }

    /**
     * Stores the given reference and replaces the default empty list, storing null as is.
     */
    public void setZhijias(List<ZhiJiaqingdanBean> zhijias) {
        this.zhijias = zhijias;
    }

    public ArrayList<String> getShoushuplan() {
        return shoushuplan;
    }

    public void setShoushuplan(ArrayList<String> shoushuplan) {
        this.shoushuplan = shoushuplan;
    }

    public ArrayList<String> getCertificate() {
        return certificate;
    }

    public void setCertificate(ArrayList<String> certificate) {
        this.certificate = certificate;
    }

    /**
     * Every field, including the time and sex, is a String, so parsing or formatting is left to
     * whoever reads it.
     */
    public static class PatientBean {
        private String name;
        private String shoushutime;
        private String didian;
        private String chuanghao;
        private String bingzheng;
        private String sex;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShoushutime() {
            return shoushutime;
        }

        public void setShoushutime(String shoushutime) {
            this.shoushutime = shoushutime;
        }

        public String getDidian() {
            return didian;
        }

        public void setDidian(String didian) {
            this.didian = didian;
        }

        public String getChuanghao() {
            return chuanghao;
        }

        public void setChuanghao(String chuanghao) {
            this.chuanghao = chuanghao;
        }

        public String getBingzheng() {
            return bingzheng;
        }

        public void setBingzheng(String bingzheng) {
            this.bingzheng = bingzheng;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    /**
     * The three ratings are floats that stay 0 if never set, so a missing rating looks the same as
     * a rating of 0.
     */
    public static class StarBean {
        private float dealerstar;
        private float fanganstar;
        private float songhuostar;

        public float getDealerstar() {
            return dealerstar;
        }

        public void setDealerstar(float dealerstar) {
            this.dealerstar = dealerstar;
        }

        public float getFanganstar() {
            return fanganstar;
        }

        public void setFanganstar(float fanganstar) {
            this.fanganstar = fanganstar;
        }

        public float getSonghuostar() {
            return songhuostar;
        }

        public void setSonghuostar(float songhuostar) {
            this.songhuostar = songhuostar;
        }
    }
}
