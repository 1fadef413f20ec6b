package com.netease.nim.uikit.common.antispam;

/** Part of the app's customised NIM UIKit (stand-in): posted when the local word check stops a message. */
public class AntiSpamEvent {
}
