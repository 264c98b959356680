/*
 * Converts between Program and ProgramSurrogate in both directions, recursing through nested
 * subprograms so that a whole tree is mapped in one call. Id, icon, name, hidden flag, limits,
 * ingredients and limit constraints pass through unchanged, and only the subprogram list and the
 * follow sequence are rebuilt. Follow values are bytes on the Program side and doubles on the
 * surrogate side, and the reverse direction reads each byte as unsigned so values from 0 to 255
 * round-trip.
 */
package com.gardaria.core.data.model;

import kotlin.UByte;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class ProgramKt {

    /**
     * Builds a Program from a surrogate. A null subprogram list stays null, and null entries
     * inside it stay null in the same positions.
     */
    static final Program getToProgram(ProgramSurrogate surrogate) {
        int id = surrogate.getId();
        String icon = surrogate.getIcon();
        Map name = surrogate.getName();
        boolean hidden = surrogate.getHidden();
        List<ProgramSurrogate> subprograms = surrogate.getSubprograms();
        List<Program> programs;

        if (subprograms != null) {
            // Presized to the source size, or 10 when the size is not known.
            programs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subprograms, 10));

            for (ProgramSurrogate subprogram : subprograms) {
                Program p;

                if (subprogram != null) {
                    p = getToProgram(subprogram);
                } else {
                    p = null;
                }

                programs.add(p);
            }
        } else {
            programs = null;
        }

        Map<String, Limit> limits = surrogate.getLimits();
        List follow = surrogate.getFollow();
        byte[] followBytes = null;

        if (follow != null) {
            Collection<Byte> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(follow, 10));
            // The double is narrowed to an int and then to a byte, so fractions are truncated (3.7
            // becomes 3) and 200.0 becomes the byte -56, which getToSurrogate reads back as 200.
            for (Number n : (Iterable<Number>) follow) {
                list.add((byte) n.doubleValue());
            }
            followBytes = CollectionsKt.toByteArray(list);
        }

        return new Program(id, icon, name, hidden, programs, limits, followBytes, surrogate.getIngredients(), surrogate.getLimitsConstraints());
    }

    /**
     * Inverse of getToProgram, keeping null subprogram lists and null entries in place the same
     * way.
     */
    static final ProgramSurrogate getToSurrogate(Program program) {
        int id = program.getId();
        String icon = program.getIcon();
        Map name = program.getName();
        boolean hidden = program.getHidden();
        Iterable subprograms = program.getSubprograms();

        List<Double> list = null;
        List<ProgramSurrogate> surrogates = null;

        if (subprograms != null) {
            surrogates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subprograms, 10));

            for (Object item : subprograms) {
                ProgramSurrogate p;
                Program subprogram = (Program) item;

                if (subprogram != null) {
                    p = getToSurrogate(subprogram);
                } else {
                    p = null;
                }

                surrogates.add(p);
            }
        }
        Map<String, Limit> limits = program.getLimits();
        byte[] bs = program.getFollow();
        // A null follow array gives a null list, not an empty one.
        if (bs != null) {
            Collection<Double> collections = new ArrayList<Double>(bs.length);
            for (byte b : bs) {
                // follow bytes are stored unsigned
                collections.add((double) (UByte.constructorImpl(b) & 0xff));
            }
            list = (List) collections;
        }
        return new ProgramSurrogate(id, icon, name, hidden, surrogates, limits, list, program.getIngredients(), program.getLimitsConstraints());
    }

}
