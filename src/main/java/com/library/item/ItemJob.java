/*
 * Holds one job for both list rows and the detail screen: ids, title, company fields, dates,
 * description, requirements, terms and the application total. Every field is a String with a plain
 * getter and setter, so values stay in their text form and an unset field is null.
 * JobProviderAdapter reads the title, designation, creation date, company address and total from
 * it, and uses the job id to open the edit form.
 */
package com.library.item;

/**
 * One job as the API lists or shows it.
 */
public class ItemJob {

    /**
     * Passed on unchanged as the "job_id" String extra when the edit form opens.
     */
    private String jobId;
    private String jobCompanyId;
    private String jobTitle;
    private String jobCompanyName;
    /**
     * The provider list shows this value as given, with no date parsing or formatting.
     */
    private String jobCreatedAt;
    private String jobApplyBefore;
    private String jobDesignation;
    private String jobCityName;
    private String jobCompanyMail;
    private String jobUserSource;
    private String jobVacancy;
    private String jobDesc;
    private String jobSkills;
    private String jobQualification;
    /**
     * Salary, experience and vacancy are text, so ranges or words fit without conversion, and any
     * arithmetic on them needs a parse.
     */
    private String jobSalary;
    private String jobExperience;
    private String jobType;
    private String jobShift;
    private String jobCompanyAddress;
    /**
     * The provider list appends this text to " Applications" exactly as stored.
     */
    private String jobApplyTotal;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobCompanyId() {
        return jobCompanyId;
    }

    public void setJobCompanyId(String jobCompanyId) {
        this.jobCompanyId = jobCompanyId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getJobCompanyName() {
        return jobCompanyName;
    }

    public void setJobCompanyName(String jobCompanyName) {
        this.jobCompanyName = jobCompanyName;
    }

    public String getJobCreatedAt() {
        return jobCreatedAt;
    }

    public void setJobCreatedAt(String jobCreatedAt) {
        this.jobCreatedAt = jobCreatedAt;
    }

    public String getJobApplyBefore() {
        return jobApplyBefore;
    }

    public void setJobApplyBefore(String jobApplyBefore) {
        this.jobApplyBefore = jobApplyBefore;
    }

    public String getJobDesignation() {
        return jobDesignation;
    }

    public void setJobDesignation(String jobDesignation) {
        this.jobDesignation = jobDesignation;
    }

    public String getJobCityName() {
        return jobCityName;
    }

    public void setJobCityName(String jobCityName) {
        this.jobCityName = jobCityName;
    }

    public String getJobCompanyMail() {
        return jobCompanyMail;
    }

    public void setJobCompanyMail(String jobCompanyMail) {
        this.jobCompanyMail = jobCompanyMail;
    }

    public String getJobUserSource() {
        return jobUserSource;
    }

    public void setJobUserSource(String jobUserSource) {
        this.jobUserSource = jobUserSource;
    }

    public String getJobVacancy() {
        return jobVacancy;
    }

    public void setJobVacancy(String jobVacancy) {
        this.jobVacancy = jobVacancy;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public void setJobDesc(String jobDesc) {
        this.jobDesc = jobDesc;
    }

    public String getJobSkills() {
        return jobSkills;
    }

    public void setJobSkills(String jobSkills) {
        this.jobSkills = jobSkills;
    }

    public String getJobQualification() {
        return jobQualification;
    }

    public void setJobQualification(String jobQualification) {
        this.jobQualification = jobQualification;
    }

    public String getJobSalary() {
        return jobSalary;
    }

    public void setJobSalary(String jobSalary) {
        this.jobSalary = jobSalary;
    }

    public String getJobExperience() {
        return jobExperience;
    }

    public void setJobExperience(String jobExperience) {
        this.jobExperience = jobExperience;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getJobShift() {
        return jobShift;
    }

    public void setJobShift(String jobShift) {
        this.jobShift = jobShift;
    }

    public String getJobCompanyAddress() {
        return jobCompanyAddress;
    }

    public void setJobCompanyAddress(String jobCompanyAddress) {
        this.jobCompanyAddress = jobCompanyAddress;
    }

    public String getJobApplyTotal() {
        return jobApplyTotal;
    }

    public void setJobApplyTotal(String jobApplyTotal) {
        this.jobApplyTotal = jobApplyTotal;
    }
}
