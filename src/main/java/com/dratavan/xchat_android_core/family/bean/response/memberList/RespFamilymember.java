package com.dratavan.xchat_android_core.family.bean.response.memberList;

import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

import java.util.List;

/** A page of a family's members and how many members the family has. */
public class RespFamilymember {
    private int count;
    private List<FamilyMemberInfo> members;

    public int getCount() {
        return count;
    }

    public List<FamilyMemberInfo> getMembers() {
        return members;
    }
}
