// Part of the backend stand-in (see Backend.java): registers each area's calls.
package backend;

final class Api {
    static void register(Backend b) {
        LoginApi.register(b);
        S3.register(b);
        StudyBinApi.register(b);
        HomeworkApi.register(b);
        AdminApi.register(b);
        CourseApi.register(b);
        HomeApi.register(b);
    }
}
