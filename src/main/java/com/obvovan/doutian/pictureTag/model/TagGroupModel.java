package com.obvovan.doutian.pictureTag.model;

import com.obvovan.doutian.model.ImageTag;
import com.obvovan.doutian.model.NoteImage;
import com.obvovan.doutian.publish.LocationResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tags pinned at one point of a picture. The point is kept as fractions of the picture's width and
 * height. A note's image stores each tag on its own, so a group becomes one ImageTag per tag.
 */
public class TagGroupModel implements Serializable {
    private static final long serialVersionUID = 4286129934571739281L;

    private List<Tag> mTags = new ArrayList<>();
    private float mPercentX;
    private float mPercentY;
    private int mType;

    public List<Tag> getTags() {
        return mTags;
    }

    public float getPercentX() {
        return mPercentX;
    }

    public void setPercentX(float percentX) {
        this.mPercentX = percentX;
    }

    public float getPercentY() {
        return mPercentY;
    }

    public void setPercentY(float percentY) {
        this.mPercentY = percentY;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * One group per image tag; null when the image has no tags.
     */
    public static List<TagGroupModel> toTagGroupModel(NoteImage image) {
        if (image == null || image.mImageTags == null || image.mImageTags.isEmpty()) {
            return null;
        }
        List<TagGroupModel> groups = new ArrayList<>();
        for (ImageTag imageTag : image.mImageTags) {
            if (imageTag == null) {
                continue;
            }
            Tag tag = new Tag();
            tag.name = imageTag.getImageTagName();
            tag.tagId = imageTag.mImageTagId;
            tag.mType = imageTag.getImageTagType();
            tag.mDirection = imageTag.getDirection();
            tag.mLocation = imageTag.mLocation;
            TagGroupModel group = new TagGroupModel();
            group.mType = tag.mType;
            group.mPercentX = imageTag.getPercentX();
            group.mPercentY = imageTag.getPercentY();
            group.mTags.add(tag);
            groups.add(group);
        }
        return groups;
    }

    /**
     * Appends every tag of the groups to the image's tags, each at its group's point.
     */
    public static void toNoteImage(List<TagGroupModel> groups, NoteImage image) {
        if (image.mImageTags == null) {
            image.mImageTags = new ArrayList<>();
        }
        for (TagGroupModel group : groups) {
            for (Tag tag : group.mTags) {
                ImageTag imageTag = new ImageTag(tag.name, tag.mType, group.mPercentX, group.mPercentY, tag.mDirection);
                imageTag.mImageTagId = tag.tagId;
                imageTag.mLocation = tag.mLocation;
                image.mImageTags.add(imageTag);
            }
        }
    }

    public static class Tag implements Serializable {
        private static final long serialVersionUID = -6203415834917716221L;

        public String name;
        public String tagId;
        public int mType;
        /**
         * As TagDirectionUtils numbers it.
         */
        public int mDirection;
        public LocationResponse.Location mLocation;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDirection() {
            return mDirection;
        }

        public void setDirection(int direction) {
            this.mDirection = direction;
        }

        public void setType(int type) {
            this.mType = type;
        }
    }
}
