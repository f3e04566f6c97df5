package com.seltavan.opern.model;

/**
 * The chosen calendar day MainConfig keeps; it carries no fields of its own yet.
 */
public class CalendarDayModel {
}
