/*
 * Empty event classes; each is only a type to subscribe by.
 */
package com.bralatia.xiangyi.bean.beans

// Events that CoreEventBusIndex names for subscribers of other screens; nothing here posts them.

class BlackUserEvent

class LevelBoxSus

class LoveCertEvent

class RemakeName

class SerchMessageReuslt

class UserUpLevelBean
