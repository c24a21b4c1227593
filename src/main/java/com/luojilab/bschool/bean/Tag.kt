package com.luojilab.bschool.bean

/**
 * A tag in the user's profile (UserInfoBean.tags) has the owner tag's shape: name, show, id.
 */
typealias Tag = OwnerTagBean
