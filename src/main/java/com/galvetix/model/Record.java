/*
 * Holds one dictionary word in public fields and flattens it to a Parcel so it can travel as an
 * Intent extra. CREATOR rebuilds it through the protected constructor, which must read the fields
 * in the order writeToParcel writes them: id, language, Urdu, English.
 */
package com.galvetix.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One dictionary word. language is the stored is_urdu flag: 0 for an Urdu entry, 1 otherwise; a word
 * read from the word table gets 0.
 */
public class Record implements Parcelable {
    public int wordId;
    public int language;
    public String urduWord;
    public String engWord;

    /**
     * language keeps Java's default 0 here, which by the class rule marks an Urdu entry.
     */
    public Record(int id, String urdu, String english) {
        wordId = id;
        urduWord = urdu;
        engWord = english;
    }

    public Record(int id, int type, String urdu, String english) {
        this(id, urdu, english);
        language = type;
    }

    /**
     * Reads in the same order as writeToParcel; a changed order on either side would swap the two
     * ints or the two strings.
     */
    protected Record(Parcel in) {
        wordId = in.readInt();
        language = in.readInt();
        urduWord = in.readString();
        engWord = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(wordId);
        dest.writeInt(language);
        dest.writeString(urduWord);
        dest.writeString(engWord);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel in) {
            return new Record(in);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };
}
