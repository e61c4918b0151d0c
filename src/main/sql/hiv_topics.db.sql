CREATE TABLE HIV_Topic_Speciality (_id INTEGER PRIMARY KEY, speciality_id TEXT, speciality_name TEXT);
INSERT INTO HIV_Topic_Speciality (speciality_id, speciality_name) VALUES
  ('1', 'Diagnosis'),
  ('2', 'Treatment'),
  ('3', 'Prevention');
CREATE TABLE HIV_Topics (_id INTEGER PRIMARY KEY, topic_id TEXT, speciality_id TEXT, topic_name TEXT, page_url TEXT, last_update TEXT);
INSERT INTO HIV_Topics (topic_id, speciality_id, topic_name, page_url, last_update) VALUES
  ('1', '1', 'Early infant diagnosis', 'early-infant-diagnosis', '2021/04/01'),
  ('2', '1', 'Antibody testing in children', 'antibody-testing-in-children', '2021/04/01'),
  ('3', '2', 'Starting antiretroviral therapy', 'starting-antiretroviral-therapy', '2021/04/01'),
  ('4', '2', 'Adherence in adolescents', 'adherence-in-adolescents', '2021/04/01'),
  ('5', '3', 'Preventing mother-to-child transmission', 'preventing-mother-to-child-transmission', '2021/04/01'),
  ('6', '3', 'Vaccination of children with HIV', 'vaccination-of-children-with-hiv', '2021/04/01');
