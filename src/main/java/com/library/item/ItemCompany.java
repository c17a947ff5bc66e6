/*
 * Holds one company's profile: identity, contact details, description, counts, social page
 * addresses and like state. Every field is a plain value with a getter and setter and no checks,
 * so a field that is never set stays null, or 0 for the single int.
 */
package com.library.item;

/**
 * One company (outlet) with the profile fields the API gives.
 */
public class ItemCompany {

    /**
     * The id is text, unlike ItemCategory's int id, so it can be appended to a request URL without
     * conversion.
     */
    private String companyId;
    private String companyUserName;
    private String companyCityName;
    private String companyImageLogo;
    /**
     * The count is kept as text, exactly as received; a caller that needs a number must parse it
     * and handle text that is not numeric.
     */
    private String companyTotalJobs;
    private String companyName;
    private String companyEmail;
    private String companyWebsite;
    private String companyPhone;
    private String companyAddress;
    private String companyDescription;
    /**
     * These fields hold unparsed text too, so any number or wording the API sends is kept
     * unchanged.
     */
    private String companyTotalEmployees;
    private String companyOperatingSince;
    /**
     * The social page addresses are kept as plain strings; the class does not validate or
     * normalise them.
     */
    private String companyFacebookPage;
    private String companyInstagramPage;
    private String companyTwitterPage;
    private String companyLinkedinPage;
    private String companyUserSource;
    private String companyUserEmail;
    /**
     * This is the only int field, so when it is never set it reads 0 rather than null.
     */
    private int companyAlreadyLiked;
    /**
     * The like count is text. NumberModifier.getFormatedNumber parses such a string with
     * Long.parseLong, which throws on empty or non-numeric text.
     */
    private String companyLikes;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyUserName() {
        return companyUserName;
    }

    public void setCompanyUserName(String companyUserName) {
        this.companyUserName = companyUserName;
    }

    public String getCompanyCityName() {
        return companyCityName;
    }

    public void setCompanyCityName(String companyCityName) {
        this.companyCityName = companyCityName;
    }

    public String getCompanyImageLogo() {
        return companyImageLogo;
    }

    public void setCompanyImageLogo(String companyImageLogo) {
        this.companyImageLogo = companyImageLogo;
    }

    public String getCompanyTotalJobs() {
        return companyTotalJobs;
    }

    public void setCompanyTotalJobs(String companyTotalJobs) {
        this.companyTotalJobs = companyTotalJobs;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyEmail() {
        return companyEmail;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    public String getCompanyWebsite() {
        return companyWebsite;
    }

    public void setCompanyWebsite(String companyWebsite) {
        this.companyWebsite = companyWebsite;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyDescription() {
        return companyDescription;
    }

    public void setCompanyDescription(String companyDescription) {
        this.companyDescription = companyDescription;
    }

    public String getCompanyTotalEmployees() {
        return companyTotalEmployees;
    }

    public void setCompanyTotalEmployees(String companyTotalEmployees) {
        this.companyTotalEmployees = companyTotalEmployees;
    }

    public String getCompanyOperatingSince() {
        return companyOperatingSince;
    }

    public void setCompanyOperatingSince(String companyOperatingSince) {
        this.companyOperatingSince = companyOperatingSince;
    }

    public String getCompanyFacebookPage() {
        return companyFacebookPage;
    }

    public void setCompanyFacebookPage(String companyFacebookPage) {
        this.companyFacebookPage = companyFacebookPage;
    }

    public String getCompanyInstagramPage() {
        return companyInstagramPage;
    }

    public void setCompanyInstagramPage(String companyInstagramPage) {
        this.companyInstagramPage = companyInstagramPage;
    }

    public String getCompanyTwitterPage() {
        return companyTwitterPage;
    }

    public void setCompanyTwitterPage(String companyTwitterPage) {
        this.companyTwitterPage = companyTwitterPage;
    }

    public String getCompanyLinkedinPage() {
        return companyLinkedinPage;
    }

    public void setCompanyLinkedinPage(String companyLinkedinPage) {
        this.companyLinkedinPage = companyLinkedinPage;
    }

    public String getCompanyUserSource() {
        return companyUserSource;
    }

    public void setCompanyUserSource(String companyUserSource) {
        this.companyUserSource = companyUserSource;
    }

    public String getCompanyUserEmail() {
        return companyUserEmail;
    }

    public void setCompanyUserEmail(String companyUserEmail) {
        this.companyUserEmail = companyUserEmail;
    }

    public int getCompanyAlreadyLiked() {
        return companyAlreadyLiked;
    }

    public void setCompanyAlreadyLiked(int companyAlreadyLiked) {
        this.companyAlreadyLiked = companyAlreadyLiked;
    }

    public String getCompanyLikes() {
        return companyLikes;
    }

    public void setCompanyLikes(String companyLikes) {
        this.companyLikes = companyLikes;
    }
}
