CREATE TABLE profile_image (_id INTEGER PRIMARY KEY, name TEXT, image_data BLOB);
