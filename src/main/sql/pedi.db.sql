CREATE TABLE profile (_id INTEGER PRIMARY KEY, profile_id TEXT, title TEXT, username TEXT, password TEXT, email TEXT, mobno TEXT, speciality TEXT, address TEXT, city TEXT, pin TEXT, country TEXT, country_code TEXT, mobile_verify TEXT, email_verify TEXT, dob TEXT, profile_image TEXT, parent TEXT, user_table TEXT, profession TEXT, state TEXT, doctorregno TEXT, first_name TEXT, last_name TEXT);
CREATE TABLE professions (_id INTEGER PRIMARY KEY, profession TEXT);
CREATE TABLE educations (_id INTEGER PRIMARY KEY, education TEXT);
