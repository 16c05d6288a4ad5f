package com.bralatia.xiangyi.database.table

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A user's coin balance as last fetched from the server. */
@Entity
class Balance(@PrimaryKey val userId: Long, val balance: Long)
