/*
 * Holds every field a registration form gathers: personal details, contact and password, address
 * parts, three marketing opt-ins, profile answers, and order, card and promotion values. It can be
 * passed between Android components as a Parcelable or written with Java serialization. The Parcel
 * constructor and writeToParcel must handle the fields in exactly the same order, because a Parcel
 * stores values by position, not by name. Apart from that, the getters and setters only read and
 * assign.
 */
package com.valviza.app.local.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegisterData implements Parcelable, Serializable {
  /**
   * Android uses this factory to rebuild instances from a Parcel through the protected
   * constructor, and to allocate typed arrays when whole arrays are unparcelled.
   */
  public static final Creator<RegisterData> CREATOR = new Creator<RegisterData>() {
    @Override public RegisterData createFromParcel(Parcel in) {
      return new RegisterData(in);
    }

    @Override public RegisterData[] newArray(int size) {
      return new RegisterData[size];
    }
  };
  private String name;
  private String gender;
  private String dob;

  private String phone;
  private String email;
  private String password;

  private String flat;
  private String block;
  private String floor;
  private String building;

  private String street;
  private String district;
  private String area;

  /**
   * The three opt-in flags default to false. In a Parcel each one is stored as a single byte, 1 or
   * 0.
   */
  private boolean marketingMail;
  private boolean marketingEmail;
  private boolean marketingSMS;

  private String nameInChinese;
  private String nationality;
  private String martialStatus;
  private String educationalStatus;
  private String occupation;

  private String income;
  private String verifyType;
  /**
   * Starts as an empty mutable list so callers can add categories straight away. A null passed to
   * setInterestedCategories replaces it, though.
   */
  private List<String> interestedCategories = new ArrayList<>();
  private String pickupCardStore;
  private String orderId;
  private String cardType;
  /**
   * Stays "Android" on a new instance. The Parcel constructor overwrites it with whatever value
   * was written, which may be null.
   */
  private String deviceOs = "Android"; // default for Android
  private String promotion;
  private String frequentVisit;

  public RegisterData() {

  }

  /**
   * Reads values in the same order writeToParcel writes them, which is not the order the fields
   * are declared. For example, pickupCardStore comes right after area and before the three flag
   * bytes. Adding, removing or moving one read without the matching write shifts every later value
   * into the wrong field.
   */
  protected RegisterData(Parcel in) {
    name = in.readString();
    gender = in.readString();
    dob = in.readString();
    phone = in.readString();
    email = in.readString();
    password = in.readString();
    flat = in.readString();
    block = in.readString();
    floor = in.readString();
    building = in.readString();
    street = in.readString();
    district = in.readString();
    area = in.readString();
    pickupCardStore = in.readString();
    // Any nonzero byte reads as true, matching the 1 or 0 written for each flag.
    marketingMail = in.readByte() != 0;
    marketingEmail = in.readByte() != 0;
    marketingSMS = in.readByte() != 0;
    nameInChinese = in.readString();
    nationality = in.readString();
    martialStatus = in.readString();
    educationalStatus = in.readString();
    occupation = in.readString();
    income = in.readString();
    // Builds a new ArrayList from the list writeStringList wrote. A null list round-trips as null
    // rather than as an empty list.
    interestedCategories = in.createStringArrayList();
    verifyType = in.readString();
    orderId = in.readString();
    cardType = in.readString();
    deviceOs = in.readString();
    promotion = in.readString();
    frequentVisit = in.readString();
  }

  /**
   * Returns 0 because none of the fields are file descriptors, which are the only special contents
   * this flag reports.
   */
  @Override public int describeContents() {
    return 0;
  }

  public String getArea() {
    return area;
  }

  public String getBlock() {
    return block;
  }

  public String getBuilding() {
    return building;
  }

  public String getCardType() {
    return cardType;
  }

  public String getDeviceOs() {
    return deviceOs;
  }

  public String getDistrict() {
    return district;
  }

  public String getDob() {
    return dob;
  }

  public String getEducationalStatus() {
    return educationalStatus;
  }

  public String getEmail() {
    return email;
  }

  public String getFlat() {
    return flat;
  }

  public String getFloor() {
    return floor;
  }

  public String getFrequentVisit() {
    return frequentVisit;
  }

  public String getGender() {
    return gender;
  }

  public String getIncome() {
    return income;
  }

  /**
   * Returns the held list itself, not a copy, so changes a caller makes show up in this object and
   * in anything later written from it.
   */
  public List<String> getInterestedCategories() {
    return interestedCategories;
  }

  public String getMartialStatus() {
    return martialStatus;
  }

  public String getName() {
    return name;
  }

  public String getNameInChinese() {
    return nameInChinese;
  }

  public String getNationality() {
    return nationality;
  }

  public String getOccupation() {
    return occupation;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getPassword() {
    return password;
  }

  public String getPhone() {
    return phone;
  }

  public String getPickupCardStore() {
    return pickupCardStore;
  }

  public String getPromotion() {
    return promotion;
  }

  public String getStreet() {
    return street;
  }

  public String getVerifyType() {
    return verifyType;
  }

  public boolean isMarketingEmail() {
    return marketingEmail;
  }

  public boolean isMarketingMail() {
    return marketingMail;
  }

  public boolean isMarketingSMS() {
    return marketingSMS;
  }

  public void setArea(String area) {
    this.area = area;
  }

  public void setBlock(String block) {
    this.block = block;
  }

  public void setBuilding(String building) {
    this.building = building;
  }

  public void setCardType(String cardType) {
    this.cardType = cardType;
  }

  public void setDeviceOs(String deviceOs) {
    this.deviceOs = deviceOs;
  }

  public void setDistrict(String district) {
    this.district = district;
  }

  public void setDob(String dob) {
    this.dob = dob;
  }

  public void setEducationalStatus(String educationalStatus) {
    this.educationalStatus = educationalStatus;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setFlat(String flat) {
    this.flat = flat;
  }

  public void setFloor(String floor) {
    this.floor = floor;
  }

  public void setFrequentVisit(String frequentVisit) {
    this.frequentVisit = frequentVisit;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public void setIncome(String income) {
    this.income = income;
  }

  /**
   * Keeps the given reference rather than copying it, so later changes to the caller's list also
   * change this object.
   */
  public void setInterestedCategories(List<String> interestedCategories) {
    this.interestedCategories = interestedCategories;
  }

  public void setMarketingEmail(boolean marketingEmail) {
    this.marketingEmail = marketingEmail;
  }

  public void setMarketingMail(boolean marketingMail) {
    this.marketingMail = marketingMail;
  }

  public void setMarketingSMS(boolean marketingSMS) {
    this.marketingSMS = marketingSMS;
  }

  public void setMartialStatus(String martialStatus) {
    this.martialStatus = martialStatus;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNameInChinese(String nameInChinese) {
    this.nameInChinese = nameInChinese;
  }

  public void setNationality(String nationality) {
    this.nationality = nationality;
  }

  public void setOccupation(String occupation) {
    this.occupation = occupation;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setPickupCardStore(String pickupCardStore) {
    this.pickupCardStore = pickupCardStore;
  }

  public void setPromotion(String promotion) {
    this.promotion = promotion;
  }

  public void setStreet(String street) {
    this.street = street;
  }

  public void setVerifyType(String verifyType) {
    this.verifyType = verifyType;
  }

  /**
   * The write order here is the format the Parcel constructor reads back; a field added in one
   * method must go in the same slot in the other. The flags argument is ignored because every
   * value is written the same way.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(gender);
    dest.writeString(dob);
    dest.writeString(phone);
    dest.writeString(email);
    dest.writeString(password);
    dest.writeString(flat);
    dest.writeString(block);
    dest.writeString(floor);
    dest.writeString(building);
    dest.writeString(street);
    dest.writeString(district);
    dest.writeString(area);
    dest.writeString(pickupCardStore);
    // A boolean is written as the byte 1 or 0, since the constructor reads each flag back with
    // readByte.
    dest.writeByte((byte) (marketingMail ? 1 : 0));
    dest.writeByte((byte) (marketingEmail ? 1 : 0));
    dest.writeByte((byte) (marketingSMS ? 1 : 0));
    dest.writeString(nameInChinese);
    dest.writeString(nationality);
    dest.writeString(martialStatus);
    dest.writeString(educationalStatus);
    dest.writeString(occupation);
    dest.writeString(income);
    dest.writeStringList(interestedCategories);
    dest.writeString(verifyType);
    dest.writeString(orderId);
    dest.writeString(cardType);
    dest.writeString(deviceOs);
    dest.writeString(promotion);
    dest.writeString(frequentVisit);
  }
}
