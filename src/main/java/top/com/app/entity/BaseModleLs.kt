package top.com.app.entity

/**
 * The statistics server's answer; nothing reads its fields.
 */
class BaseModleLs
