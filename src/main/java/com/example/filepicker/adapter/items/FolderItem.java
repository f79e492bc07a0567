/*
 * Holds one folder's name, the path of a file in it that serves as the folder's thumbnail, and how
 * many files it holds. It can be passed between Android components as a Parcelable, and sorting a
 * list of FolderItem puts the folders with the most files first.
 */
package com.example.filepicker.adapter.items;

import android.os.Parcel;
import android.os.Parcelable;

public class FolderItem implements Comparable<FolderItem>, Parcelable {

    // Holds the name of the folder
    private String name;
    // Holds the first file of set
    private String firstFilePath;
    // Store the number of files
    private int nbFiles;

    public FolderItem(String name, String firstFilePath, int nbFiles) {
        this.name = name;
        this.firstFilePath = firstFilePath;
        this.nbFiles = nbFiles;
    }

    /**
     * The count starts at 1, for the file whose path is given.
     */
    public FolderItem(String name, String firstFilePath) {
        this.name = name;
        this.firstFilePath = firstFilePath;
        this.nbFiles = 1;
    }

    /**
     * Subtracting this count from the other one puts larger counts first: this with 3 files
     * against one with 5 gives 5 - 3 = 2, which is positive, so this sorts after it.
     */
    @Override
    public int compareTo(FolderItem folderItem) {
        // Reversed because we want it in descending order
        return folderItem.getNbFiles() - this.nbFiles;
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; changing the order in
     * only one of the two would swap values between fields.
     */
    protected FolderItem(Parcel in) {
        name = in.readString();
        firstFilePath = in.readString();
        nbFiles = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(firstFilePath);
        dest.writeInt(nbFiles);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this factory to rebuild FolderItem objects, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<FolderItem> CREATOR = new Creator<FolderItem>() {
        @Override
        public FolderItem createFromParcel(Parcel in) {
            return new FolderItem(in);
        }

        @Override
        public FolderItem[] newArray(int size) {
            return new FolderItem[size];
        }
    };

    public String getFirstFilePath() {
        return firstFilePath;
    }

    public String getName() {
        return name;
    }

    public int getNbFiles() {
        return nbFiles;
    }

    public void setFirstFilePath(String firstFilePath) {
        this.firstFilePath = firstFilePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNbFiles(int nbFiles) {
        this.nbFiles = nbFiles;
    }

}
