/*
 * Holds the static table of exercise groups and answers lookups by group and exercise name. Each
 * group is a grid of rows of Exercise entries, each with a name, a target count and a type.
 * ExerciseGroup derives the name grid and the total count once, in its constructor. Every public
 * lookup goes through findGroup's linear search on the exact group name, which returns null for
 * unknown names; per-exercise lookups return -1 when the name is not in the group. Row order
 * matters to callers, since AppSettings.isUnlocked gates each row on the row before it.
 */
package com.privolin.root.streetworkout;

public class ExerciseCatalog {

    /**
     * Rows run from the entry level at row 0 to the goal, and the tree view draws the last row's
     * first entry as the final circle. Stored progress is keyed by exercise name alone, so a name
     * reused in two groups would share one progress value.
     */
    public static ExerciseGroup GROUPS[] = {
        new ExerciseGroup("Muscle Up", ExerciseGroup.CATEGORY_STRENGTH, new Exercise[][]{
            //0
            {new Exercise("Push Ups", 20),new Exercise("Australian Pull Ups", 15)},
            //1
            {new Exercise("Dips", 10),new Exercise("Pull Ups", 10)},
            //2
            {new Exercise("Straight Dips", 7),new Exercise("Advanced Pull Ups", 4)},
            //3
            {new Exercise("Muscle Up", 1)}
        }),
        new ExerciseGroup("Handstand Press", ExerciseGroup.CATEGORY_SKILL, new Exercise[][]{
            //0
                {new Exercise("Handstand Kickup", 15, 1),new Exercise("Pike Push Ups", 15)},
            //1
                {new Exercise("Finger Press", 10, 1),new Exercise("Frog Stand", 5, 1)},
            //2
                {new Exercise("Handstand", 10, 1),new Exercise("Handstand Push Ups", 15)},
            //3
                {new Exercise("Handstand Press", 5, 1)}
        })
    };

    /**
     * The names grid and count are derived from exercises in the constructor and are never
     * recomputed afterwards.
     */
    private static class ExerciseGroup {

        public static int CATEGORY_STRENGTH = 1;
        public static int CATEGORY_SKILL = 2;

        private Exercise[][] exercises;
        private int category;
        private String name;

        public int getExerciseCount() {
            return exerciseCount;
        }

        public String[][] getNames() {
            return names;
        }

        public int getCategory() {
            return category;
        }

        private int exerciseCount;
        private String[][] names;

        public ExerciseGroup(String name, int category, Exercise[][] exercises) {
            this.exercises = exercises;
            this.name = name;
            // Both derived values must be computed after exercises is assigned, since both read
            // it.
            names = computeNames();
            exerciseCount = computeExerciseCount();
            this.category = category;
        }

        /**
         * Counts entries across all rows; for "Muscle Up" this is 2+2+2+1 = 7.
         */
        private int computeExerciseCount() {
            int nb = 0;
            for(Exercise[] row : exercises) {
                for(Exercise exercise : row) {
                    nb++;
                }
            }
            return nb;
        }

        /**
         * Builds a jagged name grid whose row lengths match exercises row for row.
         */
        private String[][] computeNames() {
            String [][] result = new String[exercises.length][];
            for (int i = 0; i < exercises.length; i++) {
                result[i] = new String[exercises[i].length];
                for (int j = 0; j < exercises[i].length; j++) {
                    result[i][j] = exercises[i][j].getName();
                }
            }
            return result;
        }

        public Exercise[][] getExercises() {
            return exercises;
        }

        public String getName() {
            return name;
        }
    }

    public static class Exercise {
        private int reps;
        private int type;
        private String name;

        /**
         * Type defaults to 0, counted in reps, when not given.
         */
        public Exercise(String name, int reps) {
            this.name = name;
            this.reps = reps;
            this.type = 0;
        }

        public Exercise(String name, int reps, int type) {
            this.name = name;
            this.reps = reps;
            this.type = type;
        }

        public int getReps() {
            return reps;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }

    public static int countExercises(String group) {
        return findGroup(group).getExerciseCount();
    }

    public static String[][] getExerciseNames(String group) {
        return findGroup(group).getNames();
    }

    /**
     * The first exact, case-sensitive name match wins; -1 means the exercise is not in the group.
     */
    public static int getReps(String group, String exercise) {
        Exercise[][] exercises = findGroup(group).getExercises();
        for(Exercise[] row : exercises) {
            for(Exercise ex : row) {
                if(ex.getName().equals(exercise)) {
                    return ex.getReps();
                }
            }
        }
        return -1;
    }

    public static int getExerciseType(String group, String exercise) {
        Exercise[][] exercises = findGroup(group).getExercises();
        for(Exercise[] row : exercises) {
            for(Exercise ex : row) {
                if(ex.getName().equals(exercise)) {
                    return ex.getType();
                }
            }
        }
        return -1;
    }


    public static int getCategory(String name) {
        return findGroup(name).getCategory();
    }

    /**
     * Names come back in GROUPS order.
     */
    public static String[] getGroupNames() {
        String[] result = new String[GROUPS.length];

        for (int i = 0; i < GROUPS.length; i++) {
            result[i] = GROUPS[i].getName();
        }

        return result;
    }

    /**
     * Exact, case-sensitive match; returns null when no group has the name, and every caller above
     * dereferences the result.
     */
    public static ExerciseGroup findGroup(String name) {
        for(ExerciseGroup group : GROUPS) {
            if(group.getName().equals(name)) {
                return group;
            }
        }
        return null;
    }
}
