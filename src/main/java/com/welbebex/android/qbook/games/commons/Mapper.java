/*
 * Converts between two types in both directions: subclasses supply the single-item map and revMap,
 * and the list overloads apply them to each element in order, building a new ArrayList.
 */
package com.welbebex.android.qbook.games.commons;

import java.util.ArrayList;
import java.util.List;

public abstract class Mapper<From,To> {
    public abstract To map(From from);
    public abstract From revMap (To to);

    public List<To> map(List<From> from) {
        // A null list gives null and an empty list gives an empty list, so callers must tell these
        // apart.
        if (from == null) return null;

        List<To> to = new ArrayList<To>();
        for ( From f : from ) {
            to.add(map(f));
        }
        return to;
    }

    public List<From> revMap(List<To> to) {
        if (to == null) return null;

        List<From> from = new ArrayList<From>();
        for ( To t : to ) {
            from.add(revMap(t));
        }
        return from;
    }
}
