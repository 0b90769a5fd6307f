/*
 * Holds sixteen int counts, one for each category named by a field, each with a plain getter and
 * setter and no logic between them. Every field defaults to 0, so a count that was never set reads
 * the same as a count of zero.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

public class FabuCollectNumInfo extends BaseDataBean {
    /**
     * Three media counts are kept: a total and two splits marked private and not private. Each is
     * set on its own, and no code here ties the splits to the total.
     */
    private int mediaEntertainment;
    private int mediaEntertainmentNotPrivate;
    private int mediaEntertainmentIsPrivate;
    private int buyCarInsurance;
    private int lifeServiceTravel;
    private int carBuyRent;
    private int driveJobWanted;
    private int lifeServiceRealEstate;
    private int maintenanceRescue;
    private int life;
    private int lifeService;
    private int hireVehicle;
    private int dishonestPerson;
    private int vehicleManagement;

    /**
     * These two insurance counts are separate from buyCarInsurance above; all three are set and
     * read independently.
     */
    private int carInsurance;
    private int otherInsurance;

    /**
     * Getters return the stored int unchanged; there is no null state, so a caller cannot tell a
     * missing value from 0.
     */
    public int getMediaEntertainmentIsPrivate() {
        return mediaEntertainmentIsPrivate;
    }

    public void setMediaEntertainmentIsPrivate(int mediaEntertainmentIsPrivate) {
        this.mediaEntertainmentIsPrivate = mediaEntertainmentIsPrivate;
    }

    public int getMediaEntertainmentNotPrivate() {
        return mediaEntertainmentNotPrivate;
    }

    public void setMediaEntertainmentNotPrivate(int mediaEntertainmentNotPrivate) {
        this.mediaEntertainmentNotPrivate = mediaEntertainmentNotPrivate;
    }

    /**
     * Returns the total field only; it does not add the private and not-private counts together.
     */
    public int getMediaEntertainment() {
        return mediaEntertainment;
    }

    public void setMediaEntertainment(int mediaEntertainment) {
        this.mediaEntertainment = mediaEntertainment;
    }

    public int getBuyCarInsurance() {
        return buyCarInsurance;
    }

    public void setBuyCarInsurance(int buyCarInsurance) {
        this.buyCarInsurance = buyCarInsurance;
    }

    public int getLifeServiceTravel() {
        return lifeServiceTravel;
    }

    public void setLifeServiceTravel(int lifeServiceTravel) {
        this.lifeServiceTravel = lifeServiceTravel;
    }

    public int getLife() {
        return life;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public int getLifeServiceRealEstate() {
        return lifeServiceRealEstate;
    }

    public void setLifeServiceRealEstate(int lifeServiceRealEstate) {
        this.lifeServiceRealEstate = lifeServiceRealEstate;
    }

    public int getMaintenanceRescue() {
        return maintenanceRescue;
    }

    public void setMaintenanceRescue(int maintenanceRescue) {
        this.maintenanceRescue = maintenanceRescue;
    }

    public int getCarBuyRent() {
        return carBuyRent;
    }

    public void setCarBuyRent(int carBuyRent) {
        this.carBuyRent = carBuyRent;
    }

    public int getDriveJobWanted() {
        return driveJobWanted;
    }

    public void setDriveJobWanted(int driveJobWanted) {
        this.driveJobWanted = driveJobWanted;
    }

    public int getOtherInsurance() {
        return otherInsurance;
    }

    public void setOtherInsurance(int otherInsurance) {
        this.otherInsurance = otherInsurance;
    }

    public int getLifeService() {
        return lifeService;
    }

    public void setLifeService(int lifeService) {
        this.lifeService = lifeService;
    }

    public int getHireVehicle() {
        return hireVehicle;
    }

    public void setHireVehicle(int hireVehicle) {
        this.hireVehicle = hireVehicle;
    }

    public int getVehicleManagement() {
        return vehicleManagement;
    }

    public void setVehicleManagement(int vehicleManagement) {
        this.vehicleManagement = vehicleManagement;
    }

    public int getDishonestPerson() {
        return dishonestPerson;
    }

    public void setDishonestPerson(int dishonestPerson) {
        this.dishonestPerson = dishonestPerson;
    }

    public int getCarInsurance() {
        return carInsurance;
    }

    /**
     * Like every setter here, this accepts any int, including negatives, with no range check.
     */
    public void setCarInsurance(int carInsurance) {
        this.carInsurance = carInsurance;
    }
}
