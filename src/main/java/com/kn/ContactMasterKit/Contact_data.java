package com.kn.ContactMasterKit;

/**
 * One contact row as the lists show it: name, one phone number, the contact's lookup key or id,
 * its photo URI, and whether the user ticked it.
 */
public class Contact_data
{
    /**
     * Package-private so ImportPreview fills name and contactNumber directly; the number has no
     * setter.
     */
    String name;
    String contactNumber;
    String phoneContactID;
    String contactPhoto;
    /**
     * Flipped by the row's check box in ListViewAdapter and read by Display on Done.
     */
    boolean selected;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getContactNumber()
    {
        return contactNumber;
    }

    public String getPhoneContactID()
    {
        return phoneContactID;
    }

    public void setPhoneContactID(String phoneContactID)
    {
        this.phoneContactID = phoneContactID;
    }

    public void setContactPhoto(String contactPhoto)
    {
        this.contactPhoto = contactPhoto;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
