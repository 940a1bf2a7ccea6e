/*
 * Two levels: the reply's data holds the profile, which nests a TrainingUserDataBean for the
 * teaching record and a UserFileBean for the avatar. The same DataBean can be read, edited through
 * its setters and sent back. Fields that have only a getter, such as avatarUrl, cityName and
 * teacherAge, go back with whatever value was read.
 */
package com.mirivio.teacher.common.bean.profile;

/**
 * The gateway's /userInfo reply, read with Gson; its data is also the body of the profile save.
 */
public class UserInfo {

    /**
     * Null when the reply carries no data object, in which case getData returns null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String avatarUrl;
        private String name;
        /**
         * "male" or "female".
         */
        private String gender;
        /**
         * mobile and email are free strings; no format is checked here.
         */
        private String mobile;
        private String email;
        /**
         * Null when the reply has no such object; the setter lets a fresh record replace it before
         * the object is sent.
         */
        private TrainingUserDataBean trainingUserData;
        private UserFileBean userFile;

        /**
         * Has no setter; from Java, only the userFile link can be set.
         */
        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public TrainingUserDataBean getTrainingUserData() {
            return trainingUserData;
        }

        public void setTrainingUserData(TrainingUserDataBean trainingUserData) {
            this.trainingUserData = trainingUserData;
        }

        public UserFileBean getUserFile() {
            return userFile;
        }

        public void setUserFile(UserFileBean userFile) {
            this.userFile = userFile;
        }

        /**
         * The teaching record. Ids of 0 mean none chosen; education is 1 to 5 (高中 to 博士及以上),
         * 0 when unknown; teacherStart is the year teaching began and teacherAge the years since.
         */
        public static class TrainingUserDataBean {
            /**
             * The ints read as 0 when the JSON leaves them out, which is the same as "none
             * chosen"; for example, a reply without cityId gives getCityId() of 0.
             */
            private int cityId;
            /**
             * cityName has no setter, so changing cityId alone leaves the old name in place.
             */
            private String cityName;
            private int schoolId;
            private String schoolName;
            private String major;
            /**
             * teacherAge is a string with a getter only, and setTeacherStart doesn't recompute it;
             * setting "2015", for example, leaves the age that was read from the reply.
             */
            private String teacherAge;
            private String teacherStart;
            /**
             * Nothing here checks the 0 to 5 range; any int is stored.
             */
            private int education;
            private String finishMajor;
            private String finishSchool;

            public int getCityId() {
                return cityId;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            public String getCityName() {
                return cityName;
            }

            public int getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(int schoolId) {
                this.schoolId = schoolId;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public String getMajor() {
                return major;
            }

            public void setMajor(String major) {
                this.major = major;
            }

            public String getTeacherAge() {
                return teacherAge;
            }

            public String getTeacherStart() {
                return teacherStart;
            }

            public void setTeacherStart(String teacherStart) {
                this.teacherStart = teacherStart;
            }

            public int getEducation() {
                return education;
            }

            public void setEducation(int education) {
                this.education = education;
            }

            public String getFinishMajor() {
                return finishMajor;
            }

            public void setFinishMajor(String finishMajor) {
                this.finishMajor = finishMajor;
            }

            public String getFinishSchool() {
                return finishSchool;
            }

            public void setFinishSchool(String finishSchool) {
                this.finishSchool = finishSchool;
            }
        }

        /**
         * The uploaded avatar: link is its object path, as "/uploads/avatar/link/x.jpg".
         */
        public static class UserFileBean {
            /**
             * Has a setter only, so its value leaves only through serialization.
             */
            private String link;

            public void setLink(String link) {
                this.link = link;
            }
        }
    }
}
