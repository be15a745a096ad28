/*
 * Joins the parts of an Android Address into one space-separated line.
 */
package com.cyvotia.app381393.util;

import android.location.Address;

public final class Addresses
{
    public static final String formatAddress(final Address address) {
        StringBuilder builder = new StringBuilder();
        
        // Parts that are blank or the literal text null, in any case, are skipped.
        if (!Strings.isEmptyOrNullLiteral(address.getFeatureName())) {
            builder.append(address.getFeatureName()).append(" ");
        }
        // The bound is inclusive; when the address has no lines the maximum index is -1 and the
        // loop does not run.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!Strings.isEmptyOrNullLiteral(address.getAddressLine(i))) {
                builder.append(address.getAddressLine(i)).append(" ");
            }
        }
        
        if (!Strings.isEmptyOrNullLiteral(address.getLocality())) {
            builder.append(address.getLocality()).append(" ");
        }
        if (!Strings.isEmptyOrNullLiteral(address.getAdminArea())) {
            builder.append(address.getAdminArea()).append(" ");
        }
        if (!Strings.isEmptyOrNullLiteral(address.getCountryName())) {
            builder.append(address.getCountryName()).append(" ");
        }
        // Trim drops the trailing space; example: feature 12, line Main St, country France gives
        // 12 Main St France.
        return builder.toString().trim();
    }
}
