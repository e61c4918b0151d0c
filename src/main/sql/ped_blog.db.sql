CREATE TABLE Ped_Blog_Category (_id INTEGER PRIMARY KEY, catid TEXT, cat_name TEXT, cat_status TEXT);
INSERT INTO Ped_Blog_Category (catid, cat_name, cat_status) VALUES
  ('1', 'Case discussion', '1'),
  ('2', 'Experience', '1'),
  ('3', 'General', '1');
CREATE TABLE Ped_Blog_Tags (_id INTEGER PRIMARY KEY, tagid TEXT, tag_name TEXT, tag_status TEXT);
