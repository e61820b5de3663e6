/*
 * Builds a student's career from a JSON response as two lists, course years and courses. The
 * server may send each of them either as an array or as a single object. Both lists are filled
 * once in the constructor and then only read by the query methods, which always return new lists:
 * the visible years sorted by year, the courses filtered by year and an optional teacher, and the
 * distinct teachers across all courses.
 */
package re.touchwa.icatt.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Carriera.
 */
public class Career
        implements Serializable
{
    public ArrayList<Course> courses;
    public ArrayList<CourseYear> years;


    public Career(JSONObject response) {
        courses  = new ArrayList<>();
        years = new ArrayList<>();
        CourseYear year;

        // opt returns the raw value so that its type can be checked. A single year object becomes
        // a one-element list, while a missing key or any other type leaves years empty.
        Object listaDiAnni = response.opt("listaDiAnni");
        if (listaDiAnni instanceof JSONArray) {
            JSONArray JSONArrayYears = (JSONArray) listaDiAnni;

            for (int i = 0; i < JSONArrayYears.length(); i++) {
                year = new CourseYear(JSONArrayYears.optJSONObject(i));
                years.add(year);
            }
        } else if (listaDiAnni instanceof JSONObject) {
            JSONObject JSONObjectCourseYear = (JSONObject) listaDiAnni;
            year = new CourseYear(JSONObjectCourseYear);
            years.add(year);
        }


        Course course;
        // Uses the same array-or-object handling as for years; if insegnamenti is neither, courses
        // stays empty.
        if (response.optJSONArray("insegnamenti") != null) {
            JSONArray JSONArrayCourses = response.optJSONArray("insegnamenti");
            if (JSONArrayCourses != null) {
                for (int i = 0; i < JSONArrayCourses.length(); i++) {
                    course = new Course(JSONArrayCourses.optJSONObject(i));
                    courses.add(course);
                }
            }
        } else if (response.optJSONObject("insegnamenti") != null) {
            JSONObject JSONObjectCourse = response.optJSONObject("insegnamenti");
            course = new Course(JSONObjectCourse);
            courses.add(course);
        }
    }

    public ArrayList<CourseYear> getOrderedListOfYears() {
        ArrayList<CourseYear> orderedArray = new ArrayList<>();

        if (years.size() > 0) {
            ArrayList<CourseYear> tempArray = new ArrayList<>();
            tempArray.addAll(years);

            // Sorts a copy so that years keeps the server order, and only then drops hidden years;
            // for example, years 3, 1, 2 come out as 1, 2, 3.
            Collections.sort(tempArray, (o1, o2) -> o1.year - o2.year);

            for (CourseYear year : tempArray) {
                if (year.visibility) {
                    orderedArray.add(year);
                }
            }
        }


        return orderedArray;
    }


    public ArrayList<Course> getCoursesByYearAndTeacher(int year, Teacher teacherSelected) {
        ArrayList<Course> coursesFiltered = new ArrayList<>();

        for (Course course : courses) {
            boolean teacherIsMatching = true;
            // A null teacher turns off the teacher filter. Otherwise a course matches if any of
            // its teachers has the same codice, ignoring case.
            if (teacherSelected != null) {
                teacherIsMatching = false;
                for (Teacher professor : course.teachers) {
                    if (professor.codice.equalsIgnoreCase(teacherSelected.codice)) {
                        teacherIsMatching = true;
                    }
                }
            }

            if ((course.annoCorso == year) && teacherIsMatching) {
                coursesFiltered.add(course);
            }
        }


        return coursesFiltered;
    }


    public ArrayList<Teacher> getAllTeachersInCareer() {
        ArrayList<Teacher> allTeachers = new ArrayList<>();
        ArrayList<String> allTeachersCode = new ArrayList<>();

        for (Course course : courses) {
            for (Teacher teacher : course.teachers) {
                // Removes duplicates by codice using an exact, case-sensitive match, and keeps the
                // first Teacher found in course order.
                if (!allTeachersCode.contains(teacher.codice)) {
                    allTeachers.add(teacher);
                    allTeachersCode.add(teacher.codice);
                }
            }
        }


        return allTeachers;
    }
}
